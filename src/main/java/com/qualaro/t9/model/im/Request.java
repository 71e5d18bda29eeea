package com.qualaro.t9.model.im;

import java.io.Serializable;

public  class Request implements Serializable {
        public String ReqType = "";
        public long ReqUserID = 0;

        public Request() {
            //请求类型取自类名中"_"后的部分
            String cn = this.getClass().getName();
            // "com.qualaro.t9.model.im.Req_AddGroup" splits into the package-plus-"Req" part and
            // "AddGroup". Only piece 1 is kept, so renaming a class changes the type that gets
            // sent.
            String[] xx = cn.split("_");
            if (xx.length > 1) {
                ReqType = xx[1];
            }
        }

        /**
         * Builds a success reply (Status 1) whose Type echoes this request's ReqType.
         */
        public Response GetResponse() {
            Response res = new Response();
            res.Status = 1;
            res.Type = this.ReqType;
            return res;
        }
    }
