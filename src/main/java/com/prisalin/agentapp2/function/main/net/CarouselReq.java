package com.prisalin.agentapp2.function.main.net;

import com.prisalin.modulemarketbase.bean.RequestBean;

/**
 * The home banners; the request carries nothing beyond the envelope.
 */
public class CarouselReq extends RequestBean<CarouselReq.CarouselRequest> {

    public static class CarouselRequest {
    }
}
