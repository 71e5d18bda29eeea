package com.example.zckp.mybmodel;

//用于记录筛选信息
public class Search_Item {
   public boolean  Checked = false;// 是否选中
   // 对象类型只能存入对象或者 对象集合
   public Object Data ;
}
