/*
 * Body of the replay submission: the id, both coordinates and the image text, all held as strings.
 * StoreReplayActivity types the callback of its submit call with this request. There the int id
 * and double coordinates become text through String.valueOf, for example id 42 becomes "42" and
 * latitude 30.25 becomes "30.25".
 */
package com.prisalin.agentapp2.function.standardization.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

public class SubmitReplayReq extends RequestBean<SubmitReplayReq.Request> {

    public static class Request{

        private String replayId;
        private String latitude;
        private String longitude;
        /**
         * Base64 text of the captured image, taken from the activity's imageStream once it is
         * non-empty.
         */
        private String imgStream;

        public String getImgStream() {
            return imgStream;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getReplayId() {
            return replayId;
        }

        public void setImgStream(String imgStream) {
            this.imgStream = imgStream;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setReplayId(String replayId) {
            this.replayId = replayId;
        }
    }
}
