/*
 * Company lookup request by company ID, with ReqType GetCompany.
 */
package com.qualaro.t9.model.im;

    //请求企业（公司）信息
    public  class Req_GetCompany  extends Request {
        public String CompanyID = "";
    }
