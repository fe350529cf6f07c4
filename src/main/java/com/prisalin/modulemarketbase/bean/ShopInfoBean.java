/*
 * Holds a shop's name, code, contact, region names and codes, address variants, coordinates and
 * business hours as strings that start empty. Every setter ignores an argument that
 * StringUtils.isEmpty accepts, so a field that has been filled cannot be blanked through its
 * setter. getProvinceCityCounty joins the region names into one dash-separated line through
 * getFormatAddress.
 */
package com.prisalin.modulemarketbase.bean;

import com.prisalin.agentapp2.StringUtils;

/**
 * 功能描述：门店信息的bean
 *
 */
public class ShopInfoBean
{
    //门店名称
    private String shopName = "";

    //门店编码
    private String shopCode = "";

    //负责人
    private String fuzerenName = "";

    //联系电话
    private String contactPhone = "";

    //省份名称
    private String provinceName = "";

    //省份编码
    private String provinceCode = "";

    //地市名称
    private String cityName = "";

    //地市编码
    private String cityCode = "";

    //区县名称
    private String countyName = "";

    //区县编码
    private String countyCode = "";

    //乡镇
    private String township = "";

    //详细地址
    private String address = "";

    //结算地址
    private String settleAddr = "";

    //纬度
    private String latitude = "";

    //经度
    private String longitude = "";

    //备注地址
    private String remarkAddr = "";

    //营业时间
    private String businessTime = "";

    //分点名称
    private String branchName = "";

    /**
     * 地址拼接
     * @param address
     * @return
     */
    private String getFormatAddress(String... address)
    {
        // A null or zero-length varargs array gives an empty string rather than a lone separator.
        if (address == null || address.length == 0 )
        {
            return "";
        }

        StringBuilder result = new StringBuilder();
        // Each non-empty part is followed by a dash. For example, ("A", "", "C") builds "A-C-",
        // and cutting the trailing dash gives "A-C", so empty parts never leave a double dash.
        for (String item : address)
        {
            if (StringUtils.isEmpty(item))
            {
                continue;
            }

            result.append(item);
            result.append("-");
        }

        // When every part was empty nothing was appended, and deleting the last character of an
        // empty builder would throw, so the method returns early.
        if (result.length() == 0)
        {
            return "";
        }

        // 删除末尾的”-“
        result.deleteCharAt(result.length() - 1);

        return result.toString();
    }

    /**
     * The detailed address is returned as stored and is never part of the joined region line.
     */
    public String getAddress()
    {
        return address;
    }

    public String getBranchName()
    {
        return branchName;
    }

    public String getBusinessTime()
    {
        return businessTime;
    }

    public String getCityCode()
    {
        return cityCode;
    }

    public String getCityName()
    {
        return cityName;
    }

    public String getContactPhone()
    {
        return contactPhone;
    }

    public String getCountyCode()
    {
        return countyCode;
    }

    public String getCountyName()
    {
        return countyName;
    }

    public String getFuzerenName()
    {
        return fuzerenName;
    }

    public String getLatitude()
    {
        return latitude;
    }

    public String getLongitude()
    {
        return longitude;
    }

    /**
     * 省市区乡镇的拼接
     * @return
     */
    public String getProvinceCityCounty()
    {
        // Township is passed only when it is present. The other three names are always passed, and
        // getFormatAddress drops any empty one among them: province "P", an empty city and county
        // "C" give "P-C".
        if (StringUtils.isEmpty(this.getTownship()))
        {
            return getFormatAddress(this.getProvinceName(), this.getCityName(), this.getCountyName());
        } else
        {
            return getFormatAddress(this.getProvinceName(), this.getCityName(),
                    this.getCountyName(), this.getTownship());
        }
    }

    public String getProvinceCode()
    {
        return provinceCode;
    }

    public String getProvinceName()
    {
        return provinceName;
    }

    public String getRemarkAddr()
    {
        return remarkAddr;
    }

    public String getSettleAddr()
    {
        return settleAddr;
    }

    public String getShopCode()
    {
        return shopCode;
    }

    public String getShopName()
    {
        return shopName;
    }

    public String getTownship()
    {
        return township;
    }

    public void setAddress(String address)
    {
        // An empty argument returns early and keeps the current value, which is the initial empty
        // string unless a value was set before; the same guard appears in every setter below.
        if (StringUtils.isEmpty(address))
        {
            return;
        }

        this.address = address;
    }

    public void setBranchName(String branchName)
    {
        if (StringUtils.isEmpty(branchName))
        {
            return;
        }

        this.branchName = branchName;
    }

    public void setBusinessTime(String businessTime)
    {
        if (StringUtils.isEmpty(businessTime))
        {
            return;
        }

        this.businessTime = businessTime;
    }

    public void setCityCode(String cityCode)
    {
        if (StringUtils.isEmpty(cityCode))
        {
            return;
        }

        this.cityCode = cityCode;
    }

    public void setCityName(String cityName)
    {
        if (StringUtils.isEmpty(cityName))
        {
            return;
        }

        this.cityName = cityName;
    }

    public void setContactPhone(String contactPhone)
    {
        if (StringUtils.isEmpty(contactPhone))
        {
            return;
        }

        this.contactPhone = contactPhone;
    }

    public void setCountyCode(String countyCode)
    {
        if (StringUtils.isEmpty(countyCode))
        {
            return;
        }

        this.countyCode = countyCode;
    }

    public void setCountyName(String countyName)
    {
        if (StringUtils.isEmpty(countyName))
        {
            return;
        }

        this.countyName = countyName;
    }

    public void setFuzerenName(String fuzerenName)
    {
        if (StringUtils.isEmpty(fuzerenName))
        {
            return;
        }

        this.fuzerenName = fuzerenName;
    }

    public void setLatitude(String latitude)
    {
        if (StringUtils.isEmpty(latitude))
        {
            return;
        }

        // Coordinates are stored as the given text, and nothing here parses or range-checks them.
        this.latitude = latitude;
    }

    public void setLongitude(String longitude)
    {
        if (StringUtils.isEmpty(longitude))
        {
            return;
        }

        this.longitude = longitude;
    }

    public void setProvinceCode(String provinceCode)
    {
        if (StringUtils.isEmpty(provinceCode))
        {
            return;
        }

        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName)
    {
        if (StringUtils.isEmpty(provinceName))
        {
            return;
        }

        // The province name becomes the first part of getProvinceCityCounty's output.
        this.provinceName = provinceName;
    }

    public void setRemarkAddr(String remarkAddr)
    {
        if (StringUtils.isEmpty(remarkAddr))
        {
            return;
        }

        this.remarkAddr = remarkAddr;
    }

    public void setSettleAddr(String settleAddr)
    {
        if (StringUtils.isEmpty(settleAddr))
        {
            return;
        }

        this.settleAddr = settleAddr;
    }

    public void setShopCode(String shopCode)
    {
        if (StringUtils.isEmpty(shopCode))
        {
            return;
        }

        this.shopCode = shopCode;
    }

    public void setShopName(String shopName)
    {
        if (StringUtils.isEmpty(shopName))
        {
            return;
        }

        this.shopName = shopName;
    }

    public void setTownship(String township)
    {
        if (StringUtils.isEmpty(township))
        {
            return;
        }

        // Once a township is stored, getProvinceCityCounty appends it as the fourth dash-separated
        // part.
        this.township = township;
    }
}
