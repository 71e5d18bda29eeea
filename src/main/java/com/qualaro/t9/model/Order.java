/*
 * Holds one waybill as a flat set of public String fields: shipper and receiver contacts and
 * addresses, goods details, fee amounts, payment and receipt choices, and the users and times that
 * created, changed and dispatched it. Each field starts as the empty string, so a new Order never
 * returns null until someone stores null. Each field has a getter and a setter that only read or
 * write it, with no conversion or checks, so code may use either the fields or the accessors on
 * the same state. Counts, weights, coordinates and money all stay text here, and any parsing is
 * left to the caller.
 */
package com.qualaro.t9.model;

public class Order {
	/**
	 * 运单id
	 */
	public String OrdId = "";
	/**
	 * 运单所属公司id
	 */
	public String CoId = "";
	/**
	 * 运单所属物流公司ID
	 */
	public String TmsCoId = "";
	/**
	 * 发货单位ID
	 */
	public String SCoId = "";
	/**
	 * 发货人
	 */
	public String SName = "";
	/**
	 * 发货公司
	 */
	public String SCoName = "";
	/**
	 * 发货人手机号码
	 */
	public String SMobile = "";
	/**
	 * 发货人固定电话
	 */
	public String STelephone = "";
	/**
	 * 发货人所在省份
	 */
	public String SProvince = "";
	/**
	 * 发货人所在市
	 */
	public String SCity = "";
	/**
	 * 发货人所在县区
	 */
	public String SArea = "";
	/**
	 * 发货人所在街道
	 */
	public String SStreet = "";
	/**
	 * 发货地址经度
	 */
	public String SLon = "";
	/**
	 * 发货地址纬度
	 */
	public String SLat = "";
	/**
	 * 发货人详细地址
	 */
	public String SAddr = "";
	/**
	 * 收货人
	 */
	public String RName = "";
	/**
	 * 收货公司
	 */
	public String RCoName = "";
	/**
	 * 收货人手机号码
	 */
	public String RMobile = "";
	/**
	 * 收货人固定电话
	 */
	public String RTelephone = "";
	/**
	 * 收货人所在省份
	 */
	public String RProvince = "";
	/**
	 * 收货人所在市
	 */
	public String RCity = "";
	/**
	 * 收货人所在县区
	 */
	public String RArea = "";
	/**
	 * 收货人所在街道
	 */
	public String RStreet = "";
	/**
	 * 收货人详细地址
	 */
	public String RAddr = "";
	/**
	 * 收货地址经度
	 */
	public String RLon = "";
	/**
	 * 收货地址纬度
	 */
	public String RLat = "";
	/**
	 * 运单状态
	 */
	public String OrderState = "";
	/**
	 * 出厂编号
	 */
	public String FactoryNum = "";
	/**
	 * 货物名称
	 */
	public String GoodsName = "";
	/**
	 * 总件数
	 */
	public String Total = "";
	/**
	 * 重量(单位：KG)
	 */
	public String Weight = "";
	/**
	 * 体积(单位：立方米)
	 */
	public String Volume = "";
	/**
	 * 备注
	 */
	public String Remark = "";
	/**
	 * 包装
	 */
	public String Package = "";
	/**
	 * 包装件数
	 */
	public String Packages = "";
	/**
	 * 交货方式 送货上门；仓库自取
	 */
	public String DeliveryType = "";
	/**
	 * 运输方式 整车,短驳
	 */
	public String DeliveryModelType = "";
	/**
	 * 可上门取货日期
	 */
	public String FetchDate = "";
	/**
	 * 可上门取货时间段
	 */
	public String FetchPeriod = "";
	/**
	 * 付款方式(双方月结 提货付 代收货款 发货付)
	 */
	public String PayType = "";
	/**
	 * 回单类型(无需签回单 随货物返回 单独返回)
	 */
	public String ReceiptType = "";
	/**
	 * 发货费用(发货代收/发货付款)
	 */
	public String AccSend = "";
	/**
	 * 提货费用(提货付款)
	 */
	public String TakeDeliveryFee = "";
	/**
	 * 货物款(代收货款)
	 */
	public String ColOfGoods = "";
	/**
	 * 保价金额
	 */
	public String DeclaredValue = "";
	/**
	 * 司机运费费用
	 */
	public String DriverFreight = "";
	/**
	 * 运费
	 */
	public String Freight = "";
	/**
	 * 现付费用
	 */
	public String AccNow = "";
	/**
	 * 回付费用
	 */
	public String AccBack = "";
	/**
	 * 月结费用
	 */
	public String AccMonth = "";
	/**
	 * 到付费用
	 */
	public String AccArrived = "";
	/**
	 * 保险费用
	 */
	public String AccSafe = "";
	/**
	 * 回扣费用
	 */
	public String AccRebates = "";
	/**
	 * 贷款费用
	 */
	public String AccLoan = "";
	/**
	 * 系统标志
	 */
	public String Source = "";
	/**
	 * 创建人
	 */
	public String CreateUserId = "";
	/**
	 * 创建时间
	 */
	public String CreateTime = "";
	/**
	 * 修改人
	 */
	public String ModifyUserId = "";
	/**
	 * 修改时间
	 */
	public String ModifyTime = "";
	/**
	 * 调度人
	 */
	public String AcceptUserId = "";
	/**
	 * 调度时间
	 */
	public String AcceptTime = "";
	/**
	 * 摘要
	 */
	public String Summary = "";
	/**
	 * 运单号
	 */
	public String WaybillNum = "";
	/**
	 * 顺序号
	 */
	public String SendNum = "";
	/**
	 * 提货车辆编号
	 */
	public String FetchVehicleNo = "";
	/**
	 * 提货车辆信息
	 */
	public String FetchVehicleName = "";
	/**
	 * 运单类型
	 */
	public String OrderType = "";
	/**
	 * 接货人姓名
	 */
	public String ReceiverName = "";
	/**
	 * 接货人手机号码
	 */
	public String ReceiverPhone = "";
	/**
	 * 开票银行
	 */
	public String SBankName = "";
	/**
	 * 银行账号
	 */
	public String SBankAccount = "";
	/**
	 * 开票名称
	 */
	public String SBankUserName = "";
	/**
	 * 所属部门
	 */
	public String ToUnit = "";
	/**
	 * 所属公司
	 */
	public String ToComId = "";
	/**
	 * 材料费运杂费 AccGoods
	 */
	public String AccGoods = "";
	
	
	/**
	 * Like the other fee fields, this amount is kept as text, so a value such as "12.50" is stored
	 * exactly as given and whoever adds fees together must parse it first.
	 */
	public String AccForklift = ""; // 代收装卸费
	/**
	 * Held as a String rather than a boolean, so any text is accepted and code that tests it must
	 * agree on the literal values used; a new Order reports an empty string here, not false.
	 */
	public String Unloaded=""; // 是否装卸

	
	
	/**
	 * The getters below each return their field as it stands, with no copy or default. A new Order
	 * yields "", but a field set to null, through its setter or directly, yields null, so callers
	 * should expect both.
	 */
	public String getAccArrived() {
		return AccArrived;
	}

	public String getAccBack() {
		return AccBack;
	}

	/**
	 * Reads the same public field that other code may assign directly, so it returns whichever
	 * write happened last.
	 */
	public String getAccForklift() {
		return AccForklift;
	}

	public String getAccGoods() {
		return AccGoods;
	}

	public String getAccLoan() {
		return AccLoan;
	}

	public String getAccMonth() {
		return AccMonth;
	}

	public String getAccNow() {
		return AccNow;
	}

	public String getAccRebates() {
		return AccRebates;
	}

	public String getAccSafe() {
		return AccSafe;
	}

	public String getAccSend() {
		return AccSend;
	}

	/**
	 * Times are plain strings with no format imposed by this class, so sorting them as text
	 * matches time order only if every writer uses the same fixed-width format.
	 */
	public String getAcceptTime() {
		return AcceptTime;
	}

	public String getAcceptUserId() {
		return AcceptUserId;
	}

	public String getCoId() {
		return CoId;
	}

	public String getColOfGoods() {
		return ColOfGoods;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getCreateUserId() {
		return CreateUserId;
	}

	public String getDeclaredValue() {
		return DeclaredValue;
	}

	public String getDeliveryModelType() {
		return DeliveryModelType;
	}

	public String getDeliveryType() {
		return DeliveryType;
	}

	public String getDriverFreight() {
		return DriverFreight;
	}

	public String getFactoryNum() {
		return FactoryNum;
	}

	public String getFetchDate() {
		return FetchDate;
	}

	public String getFetchPeriod() {
		return FetchPeriod;
	}

	public String getFetchVehicleName() {
		return FetchVehicleName;
	}

	public String getFetchVehicleNo() {
		return FetchVehicleNo;
	}

	public String getFreight() {
		return Freight;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public String getModifyTime() {
		return ModifyTime;
	}

	public String getModifyUserId() {
		return ModifyUserId;
	}

	/**
	 * Under JavaBeans naming this getter exposes a property called ordId, while the field is
	 * OrdId, so tools that bind by field name and tools that bind by getter see different keys.
	 */
	public String getOrdId() {
		return OrdId;
	}

	public String getOrderState() {
		return OrderState;
	}

	public String getOrderType() {
		return OrderType;
	}

	public String getPackage() {
		return Package;
	}

	public String getPackages() {
		return Packages;
	}

	/**
	 * Returns the payment-method text as stored; the choices listed in the field note are not
	 * enforced, so any string may come back.
	 */
	public String getPayType() {
		return PayType;
	}

	/**
	 * Because the name after get starts with two capitals, JavaBeans keeps the property as RAddr
	 * rather than rAddr. The same holds for getSMobile or getRCity, but not for getReceiptType or
	 * getSendNum, whose second letter is lower case.
	 */
	public String getRAddr() {
		return RAddr;
	}

	public String getRArea() {
		return RArea;
	}

	public String getRCity() {
		return RCity;
	}

	public String getRCoName() {
		return RCoName;
	}

	public String getRLat() {
		return RLat;
	}

	public String getRLon() {
		return RLon;
	}

	public String getRMobile() {
		return RMobile;
	}

	public String getRName() {
		return RName;
	}

	public String getRProvince() {
		return RProvince;
	}

	public String getRStreet() {
		return RStreet;
	}

	public String getRTelephone() {
		return RTelephone;
	}

	public String getReceiptType() {
		return ReceiptType;
	}

	public String getReceiverName() {
		return ReceiverName;
	}

	public String getReceiverPhone() {
		return ReceiverPhone;
	}

	public String getRemark() {
		return Remark;
	}

	public String getSAddr() {
		return SAddr;
	}

	public String getSArea() {
		return SArea;
	}

	public String getSBankAccount() {
		return SBankAccount;
	}

	public String getSBankName() {
		return SBankName;
	}

	public String getSBankUserName() {
		return SBankUserName;
	}

	public String getSCity() {
		return SCity;
	}

	public String getSCoId() {
		return SCoId;
	}

	public String getSCoName() {
		return SCoName;
	}

	public String getSLat() {
		return SLat;
	}

	public String getSLon() {
		return SLon;
	}

	public String getSMobile() {
		return SMobile;
	}

	public String getSName() {
		return SName;
	}

	public String getSProvince() {
		return SProvince;
	}

	public String getSStreet() {
		return SStreet;
	}

	public String getSTelephone() {
		return STelephone;
	}

	public String getSendNum() {
		return SendNum;
	}

	public String getSource() {
		return Source;
	}

	public String getSummary() {
		return Summary;
	}

	public String getTakeDeliveryFee() {
		return TakeDeliveryFee;
	}

	public String getTmsCoId() {
		return TmsCoId;
	}

	public String getToComId() {
		return ToComId;
	}

	public String getToUnit() {
		return ToUnit;
	}

	/**
	 * Total is a piece count but stays text, so "3" and "03" are kept as different strings and no
	 * arithmetic happens here.
	 */
	public String getTotal() {
		return Total;
	}

	public String getUnloaded() {
		return Unloaded;
	}

	public String getVolume() {
		return Volume;
	}

	public String getWaybillNum() {
		return WaybillNum;
	}

	/**
	 * The field note gives the unit as kilograms, but none is stored with the value, so a caller
	 * that parses "12.5" must treat it as 12.5 kg itself.
	 */
	public String getWeight() {
		return Weight;
	}

	/**
	 * Each setter assigns its argument straight to the field, with no trimming, range check or
	 * null guard. For example, setWeight(null) makes getWeight() return null, and setTotal("abc")
	 * is accepted as is.
	 */
	public void setAccArrived(String accArrived) {
		AccArrived = accArrived;
	}

	public void setAccBack(String accBack) {
		AccBack = accBack;
	}

	public void setAccForklift(String accForklift) {
		AccForklift = accForklift;
	}

	public void setAccGoods(String accGoods) {
		AccGoods = accGoods;
	}

	public void setAccLoan(String accLoan) {
		AccLoan = accLoan;
	}

	public void setAccMonth(String accMonth) {
		AccMonth = accMonth;
	}

	public void setAccNow(String accNow) {
		AccNow = accNow;
	}

	public void setAccRebates(String accRebates) {
		AccRebates = accRebates;
	}

	public void setAccSafe(String accSafe) {
		AccSafe = accSafe;
	}

	public void setAccSend(String accSend) {
		AccSend = accSend;
	}

	public void setAcceptTime(String acceptTime) {
		AcceptTime = acceptTime;
	}

	public void setAcceptUserId(String acceptUserId) {
		AcceptUserId = acceptUserId;
	}

	public void setCoId(String coId) {
		CoId = coId;
	}

	public void setColOfGoods(String colOfGoods) {
		ColOfGoods = colOfGoods;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	/**
	 * Audit fields are set like any other; this class never stamps a user or time by itself, so a
	 * caller must fill CreateUserId and CreateTime together when both are wanted.
	 */
	public void setCreateUserId(String createUserId) {
		CreateUserId = createUserId;
	}

	public void setDeclaredValue(String declaredValue) {
		DeclaredValue = declaredValue;
	}

	public void setDeliveryModelType(String deliveryModelType) {
		DeliveryModelType = deliveryModelType;
	}

	public void setDeliveryType(String deliveryType) {
		DeliveryType = deliveryType;
	}

	public void setDriverFreight(String driverFreight) {
		DriverFreight = driverFreight;
	}

	public void setFactoryNum(String factoryNum) {
		FactoryNum = factoryNum;
	}

	public void setFetchDate(String fetchDate) {
		FetchDate = fetchDate;
	}

	public void setFetchPeriod(String fetchPeriod) {
		FetchPeriod = fetchPeriod;
	}

	public void setFetchVehicleName(String fetchVehicleName) {
		FetchVehicleName = fetchVehicleName;
	}

	public void setFetchVehicleNo(String fetchVehicleNo) {
		FetchVehicleNo = fetchVehicleNo;
	}

	public void setFreight(String freight) {
		Freight = freight;
	}

	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}

	public void setModifyTime(String modifyTime) {
		ModifyTime = modifyTime;
	}

	public void setModifyUserId(String modifyUserId) {
		ModifyUserId = modifyUserId;
	}

	/**
	 * Nothing here checks that the id is non-empty or unique, so two Order objects may carry the
	 * same OrdId.
	 */
	public void setOrdId(String ordId) {
		OrdId = ordId;
	}

	public void setOrderState(String orderState) {
		OrderState = orderState;
	}

	public void setOrderType(String orderType) {
		OrderType = orderType;
	}

	/**
	 * The parameter is named package1 because package is a reserved word in Java; the field
	 * Package compiles only because identifiers are case-sensitive.
	 */
	public void setPackage(String package1) {
		Package = package1;
	}

	public void setPackages(String packages) {
		Packages = packages;
	}

	public void setPayType(String payType) {
		PayType = payType;
	}

	public void setRAddr(String rAddr) {
		RAddr = rAddr;
	}

	public void setRArea(String rArea) {
		RArea = rArea;
	}

	public void setRCity(String rCity) {
		RCity = rCity;
	}

	public void setRCoName(String rCoName) {
		RCoName = rCoName;
	}

	public void setRLat(String rLat) {
		RLat = rLat;
	}

	public void setRLon(String rLon) {
		RLon = rLon;
	}

	public void setRMobile(String rMobile) {
		RMobile = rMobile;
	}

	public void setRName(String rName) {
		RName = rName;
	}

	public void setRProvince(String rProvince) {
		RProvince = rProvince;
	}

	public void setRStreet(String rStreet) {
		RStreet = rStreet;
	}

	public void setRTelephone(String rTelephone) {
		RTelephone = rTelephone;
	}

	public void setReceiptType(String receiptType) {
		ReceiptType = receiptType;
	}

	public void setReceiverName(String receiverName) {
		ReceiverName = receiverName;
	}

	public void setReceiverPhone(String receiverPhone) {
		ReceiverPhone = receiverPhone;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public void setSAddr(String sAddr) {
		SAddr = sAddr;
	}

	public void setSArea(String sArea) {
		SArea = sArea;
	}

	public void setSBankAccount(String sBankAccount) {
		SBankAccount = sBankAccount;
	}

	public void setSBankName(String sBankName) {
		SBankName = sBankName;
	}

	public void setSBankUserName(String sBankUserName) {
		SBankUserName = sBankUserName;
	}

	public void setSCity(String sCity) {
		SCity = sCity;
	}

	public void setSCoId(String sCoId) {
		SCoId = sCoId;
	}

	public void setSCoName(String sCoName) {
		SCoName = sCoName;
	}

	/**
	 * Coordinates are strings too, so they keep whatever precision and format the caller gave, and
	 * no latitude or longitude range is enforced.
	 */
	public void setSLat(String sLat) {
		SLat = sLat;
	}

	public void setSLon(String sLon) {
		SLon = sLon;
	}

	public void setSMobile(String sMobile) {
		SMobile = sMobile;
	}

	public void setSName(String sName) {
		SName = sName;
	}

	public void setSProvince(String sProvince) {
		SProvince = sProvince;
	}

	public void setSStreet(String sStreet) {
		SStreet = sStreet;
	}

	public void setSTelephone(String sTelephone) {
		STelephone = sTelephone;
	}

	public void setSendNum(String sendNum) {
		SendNum = sendNum;
	}

	public void setSource(String source) {
		Source = source;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public void setTakeDeliveryFee(String takeDeliveryFee) {
		TakeDeliveryFee = takeDeliveryFee;
	}

	public void setTmsCoId(String tmsCoId) {
		TmsCoId = tmsCoId;
	}

	public void setToComId(String toComId) {
		ToComId = toComId;
	}

	public void setToUnit(String toUnit) {
		ToUnit = toUnit;
	}

	public void setTotal(String total) {
		Total = total;
	}

	/**
	 * Stores the raw flag text under the same rules as the other setters.
	 */
	public void setUnloaded(String unloaded) {
		Unloaded = unloaded;
	}

	public void setVolume(String volume) {
		Volume = volume;
	}

	/**
	 * WaybillNum is separate from OrdId, so setting one leaves the other untouched.
	 */
	public void setWaybillNum(String waybillNum) {
		WaybillNum = waybillNum;
	}

	/**
	 * For a new field to be reachable through the bean accessors, it needs its own getter and
	 * setter like the pairs in this class.
	 */
	public void setWeight(String weight) {
		Weight = weight;
	}

}// end class
