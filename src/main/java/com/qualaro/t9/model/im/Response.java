/*
 * Reply envelope where Status 1 means normal and 0 means error. SetError sets 0 and the message
 * but leaves Type and Info alone.
 */
package com.qualaro.t9.model.im;

import java.io.Serializable;

public  class Response implements Serializable {
        public int Status = 0;//0：服务错误；1：正常；
        public String Type = "";//返回类型，与请求类型一致
        public String Error = "";
        public String Info = "";

        public void SetError(String err) {
            this.Status = 0;
            this.Error = err;
        }
    }
