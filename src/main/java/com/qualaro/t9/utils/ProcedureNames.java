package com.qualaro.t9.utils;

/**
 * Interface fields are static final and are evaluated once, on first use. Changing
 * AppSettings.batchMode afterwards does not switch these names.
 */
public interface ProcedureNames {


    String addFcdSinglePda=AppSettings.batchMode?"USP_ADD_FCD_SINGLE_PDA_APP_V3_1":"USP_ADD_FCD_SINGLE_PDA_APP_V3";
    String addConnect=AppSettings.batchMode?"USP_ADD_CONNECT_APP_V3_1":"USP_ADD_CONNECT_APP_V3";
    String addOutsend=AppSettings.batchMode?"USP_ADD_OUTSEND_APP_V3_1":"USP_ADD_OUTSEND_APP_V3";
    String addFcdHtYpz=AppSettings.batchMode?"USP_ADD_FCD_HT_YPZ_APP_V3_1":"USP_ADD_FCD_HT_YPZ_APP_V3";
    String setArrivedOkPda=AppSettings.batchMode?"USP_SET_ARRIVED_OK_PDA_APP_V3_1":"USP_SET_ARRIVED_OK_PDA_APP_V3";
    String addSendEx=AppSettings.batchMode?"USP_ADD_SEND_Ex_APP_V3_1":"USP_ADD_SEND_Ex_APP_V3";

}
