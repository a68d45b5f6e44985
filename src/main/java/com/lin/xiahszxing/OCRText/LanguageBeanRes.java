/*
 * Holds a parsed translation reply; only the result list and each result's translated text have
 * getters, so from, to and src are not read through this class.
 */
package com.lin.xiahszxing.OCRText;

import java.util.List;

/**
 * 翻译接口返回：{"from":"en","to":"zh","trans_result":[{"src":"...","dst":"..."}]}
 */
public class LanguageBeanRes {
    private String from;
    private String to;
    private List<TransResultBean> trans_result;

    public List<TransResultBean> getTrans_result() {
        return trans_result;
    }

    public static class TransResultBean {
        private String src;
        private String dst;

        public String getDst() {
            return dst;
        }
    }
}
