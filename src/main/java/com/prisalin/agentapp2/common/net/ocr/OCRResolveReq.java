/*
 * Holds the JSON body of an OCR request. Request carries the base64 image and the list of
 * extraction types, and OCRRequest serializes its fields with Gson under these exact names.
 */
package com.prisalin.agentapp2.common.net.ocr;

import com.prisalin.modulemarketbase.bean.RequestBean;

import java.util.List;

public class OCRResolveReq extends RequestBean<OCRResolveReq.Request> {
    public static class Request {
        private String image;
        /**
         * Becomes the extract_type array, and OCRRequest passes the single entry contact_info.
         */
        private List<String> extract_type;

        public Request(String image, List<String> extract_type) {
            this.image = image;
            this.extract_type = extract_type;
        }

        public List<String> getExtract_type() {
            return extract_type;
        }

        public String getImage() {
            return image;
        }

        public void setExtract_type(List<String> extract_type) {
            this.extract_type = extract_type;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
