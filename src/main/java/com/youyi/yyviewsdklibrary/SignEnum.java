package com.youyi.yyviewsdklibrary;

/**
 * Signing certificates YYSDK.isRightSign compares against. No certificate fingerprint is held
 * here, so the check never passes.
 */
public enum SignEnum {
    haifei("");

    /**
     * Compared ignoring case against the colon-separated upper-case hex SHA1 built in
     * YYSDK.isRightSign.
     */
    private final String mSha1;

    SignEnum(String sha1) {
        mSha1 = sha1;
    }

    public String getSha1() {
        return mSha1;
    }
}
