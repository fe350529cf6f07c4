package com.prisalin.agentapp2.common.net.ocr;

import java.util.List;

/**
 * Reply of the OCR text service, read with Gson: the recognised text blocks and the extracted
 * contact, or an error message.
 */
public class OCRResolveRes {

    public static class Response {
        private Result result;

        public Result getResult() {
            return result;
        }
    }

    public static class Result {
        private List<ResolveWord> words_block_list;
        private ExtractedData extracted_data;

        public List<ResolveWord> getWords_block_list() {
            return words_block_list;
        }

        public ExtractedData getExtracted_data() {
            return extracted_data;
        }
    }

    public static class ExtractedData {
        private ResolveContactInfo contact_info;

        public ResolveContactInfo getContact_info() {
            return contact_info;
        }
    }

    public static class ResolveWord {
        private String words;

        public String getWords() {
            return words;
        }
    }

    /**
     * The contact block of the extracted data; its content goes to the caller as it came.
     */
    public static class ResolveContactInfo {
    }

    public static class ResolveError {
        private String error_msg;

        public String getError_msg() {
            return error_msg;
        }
    }
}
