/*
 * Holds string constants for Paytm payment requests: channel, industry type, website and callback
 * values in three groups, plus URL templates for the app server's checksum and transaction-status
 * endpoints.
 */
package com.tornevo.core.utils;

public interface Const {

    //constants for paytm PG Sdk
    String CHANNELID = "WAP";
    String CALLBACKURL = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";
    String INDUSTRYTYPE_ID = "Retail";
    String M_ID = "YOUR_PAYTM_MERCHANT_ID";
    String WEBSITE = "WEBSTAGING";
    /**
     *  constants for the production Paytm server
     */

    String PAYTM_MID = "YOUR_PAYTM_MID";
    String PAYTM_WEBSITE = "DEFAULT";
    String SERVER_TYPE = "LIVE";
    String CHANNEL_ID = "WAP";
    String INDUSTRY_TYPE_ID = "Retail102";
    String CALLBACK_URL = "https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp";

    String API_PAYTM_MID = "YOUR_PAYTM_MID";
    String API_PAYTM_WEBSITE = "DEFAULT";
    String API_SERVER_TYPE = "LIVE";
    String API_CHANNELID = "WAP";
    String API_INDUSTRYTYPE_ID = "Retail";
    String API_CALLBACK_URL = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";

    /**
     * Both templates take String.format arguments in order: the server type here, and the merchant
     * ID, order ID and server type in the status URL below.
     */
    String API_GET_CHECKSUM_FOR_PAYTM = "http://api.coaching.example/Paytm/generateChecksum.php?SERVER=%s";
    String API_FINAL_TRANSACTION_FOR_PAYTM = "http://api.coaching.example/Paytm/TxnStatus.php?MID=%s&ORDERID=%s&SERVER=%s";
}
