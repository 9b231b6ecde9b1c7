package com.syvotix.login.pkg;

/**
 * The answer of the server action PrimarySchool_ResetPwd.
 */
class PrimarySchool_ResetPwd {
    /**
     * Code "0" means the password was changed; otherwise msg says why not.
     */
    static class DataBean {
        private String code;
        private String msg;

        String getCode() {
            return code;
        }

        String getMsg() {
            return msg;
        }
    }
}
