/*
 * Shared constants: the agreement page URLs and the display names used as link text.
 */
package com.syvotix.privacy.pkg;

interface S {

    //点击协议链接 1、用户协议 URL_userAgreement
    String URL_userAgreement = "https://agreements.example/user/";
    String URL_privacyAgreement = "https://agreements.example/privacy/";
    String name_userAgreement = "《用户协议》";
    String name_privacyAgreement = "《隐私政策》";

}
