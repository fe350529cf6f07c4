/*
 * Turns the photo fields of four kinds of shipment records into a list of one or two PhotoItem
 * entries and opens StockSignPhotoManyActivity with that list. Each public launcher returns early
 * on a null record, then hands its ship id, company, photo strings, times and optional raw bytes
 * to showPhotos. showPhotos decides which items exist and which of them are editable. The
 * scan-code launcher passes no sign photo and no sign time, so it can only yield an arrival item.
 */
package com.prisalin.agentapp2.stock.stock.info;

import android.content.Context;

import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.stock.bean.OrderDetailInfoExp;
import com.prisalin.agentapp2.stock.bean.ShipDetailBean;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.agentapp2.stock.scancode.bean.ScanCodeUserOrderBean;

import java.util.ArrayList;

public class PhotoDetailHelper {
    public static void launchFromOrder(Context context, OrderDetailInfoExp item, boolean editable){
        if(item == null){
            return;
        }
        showPhotos(context, item.shipId, item.arrivePhoto, item.signPhoto, item.company, item.arriveTime,
                item.signTime, null, editable);
    }

    /**
     * This is the only entry that passes raw photo bytes; with bytes present, an arrival item is
     * built even when arrivePhoto is empty.
     */
    public static void launchFromShipDetail(Context context, ShipDetailBean data, byte[] photoBytes, boolean editable){
        if(data == null){
            return;
        }
        showPhotos(context, data.shipId, data.arrivePhoto, data.signPhoto, data.company, data.arriveTime,
                data.signTime, photoBytes, editable);
    }

    public static void launchFromShips(Context context, SignScanResponseBean.ShipsBean data, boolean editable){
        if(data == null){
            return;
        }
        showPhotos(context, data.shipId, data.arrivePhoto, data.signPhoto, data.company, data.arriveTime,
                data.signTime, null, editable);
    }

    public static void launchFromScanCode(Context context, ScanCodeUserOrderBean data, boolean editable){
        if(data == null){
            return;
        }
        showPhotos(context, data.shipId, data.arrivePhoto, null, data.company, data.arriveTime,
                null, null, editable);
    }

    private static void showPhotos(Context context, String shipId, String arrivePhoto, String signPhoto,
                                   String company, String arriveTime, String signTime, byte[] photoBytes, boolean editable){

        ArrayList<PhotoItem> items = new ArrayList<>();
        PhotoItem arrivePhotoItem = null;
        PhotoItem signPhotoItem = null;

        // The arrival item (type 0) is built when there is a photo string or bytes; for example,
        // an empty arrivePhoto with non-null photoBytes still yields one.
        if(!StringUtils.isEmpty(arrivePhoto) || photoBytes != null){
            arrivePhotoItem = new PhotoItem();
            arrivePhotoItem.setType(0);
            arrivePhotoItem.setCompany(company);
            arrivePhotoItem.setShipId(shipId);
            arrivePhotoItem.setArriveTime(arriveTime);
            arrivePhotoItem.setPhoto(arrivePhoto);
            arrivePhotoItem.setPhotoBytes(photoBytes);
            arrivePhotoItem.setEditable(true);
        }

        if(!StringUtils.isEmpty(signPhoto)){
            signPhotoItem = new PhotoItem();
            signPhotoItem.setType(1);
            signPhotoItem.setCompany(company);
            signPhotoItem.setShipId(shipId);
            // The sign item stores signTime in the arrive-time slot, because PhotoItem has a
            // single time field.
            signPhotoItem.setArriveTime(signTime);
            signPhotoItem.setPhoto(signPhoto);
            signPhotoItem.setPhotoBytes(null);
            signPhotoItem.setEditable(true);
        }

        // When both items exist, exactly one is editable: editable=true makes the sign item
        // editable and the arrival item read-only, and false does the reverse. The arrival item is
        // always placed first in the list.
        if(arrivePhotoItem != null && signPhotoItem != null){
            arrivePhotoItem.setEditable(!editable);
            signPhotoItem.setEditable(editable);
            items.add(arrivePhotoItem);
            items.add(signPhotoItem);
            StockSignPhotoManyActivity.startActivity(context, items);
        }else if(arrivePhotoItem != null && signPhotoItem == null){
            arrivePhotoItem.setEditable(true);
            items.add(arrivePhotoItem);
            StockSignPhotoManyActivity.startActivity(context, items);
        }else if(arrivePhotoItem == null && signPhotoItem != null){
            signPhotoItem.setEditable(true);
            items.add(signPhotoItem);
            StockSignPhotoManyActivity.startActivity(context, items);
        }
    }
}
