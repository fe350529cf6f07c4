/*
 * Answers province, city and county lookups from a SQLite file named users.db under AppStorage's
 * storage path, which is seeded on first use from the raw resource chinaprovincecityzone.
 * getInstance builds one shared object; its constructor copies the bundled file if it is absent
 * and then opens it read-write, and every query method then reads that one open database field.
 * The list methods return only rows with is_beyond '1' and is_delete '0'. The find methods scan a
 * whole table, compare names in Java and return a fixed default id when nothing matches. Each
 * method closes its cursor before returning.
 */
package com.prisalin.modulemarketbase.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.SQLiteInstrumentation;
import com.prisalin.agentapp2.AppStorage;
import com.prisalin.modulemarketbase.R;
import com.prisalin.modulemarketbase.bean.CityInfo;
import com.prisalin.modulemarketbase.bean.CountyInfo;
import com.prisalin.modulemarketbase.bean.ProvinceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区数据库
 */
@Instrumented
public class AreaDatabase {
    /**
     * The one open connection, set once in the constructor and shared by every query method; no
     * method here closes it.
     */
    private  SQLiteDatabase database = null;

    /**
     * Holds the one shared object; getInstance creates it on the first call, and later calls
     * return it and ignore their context argument.
     */
    private static AreaDatabase instance;

    private AreaDatabase(Context context) {
        // The copy has to run before the open, because the open needs users.db to exist and the
        // copy is skipped whenever that file exists.
        copyBundledDatabase(context);
        // If the copy failed and removed the file, this open throws, the exception leaves instance
        // unset, and the next getInstance call tries the copy and open again.
        database = SQLiteDatabase.openDatabase(AppStorage.getInstance().storagePath + "users.db", null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * 把预置的数据库拷贝过去
     */
    private static void copyBundledDatabase(Context context) {
        // Only the file's existence is checked, not its contents, so a users.db already in place
        // is kept as it is.
        File file = new File(AppStorage.getInstance().storagePath, "users.db");
        if (!file.exists()) {
            InputStream i = context.getResources().openRawResource(R.raw.chinaprovincecityzone);
            try (i) {
                file.createNewFile();
                // The file was just created empty, so append mode still writes the resource from
                // its first byte.
                try (FileOutputStream outputStream = new FileOutputStream(file, true)) {
                    byte[] buffer = new byte[400000];
                    int length;
                    // Copies chunk by chunk until read signals the end of the stream.
                    while ((length = i.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }// end of while
                }
            } catch (Exception e1) {
                // Errors are printed and the partial file is removed, so a later call copies again.
                e1.printStackTrace();
                file.delete();
            }
        }
    }

    /**
     * 获得实例（单例）
     */
    public static AreaDatabase getInstance(Context context) {
        // Both checks run while holding the class lock, so concurrent first calls construct at
        // most one object.
        synchronized (AreaDatabase.class) {
            if (instance == null) {
            	synchronized (AreaDatabase.class) {
                    if (instance == null) {
                        // The context is used only here, to open the raw resource during the first
                        // construction.
                        instance = new AreaDatabase(context);
                    }
                }
            }
        }
        return instance;
    }
    
    /**
     * 查找县城ID
     */
    public String findCountyId(String cityK) {
        SQLiteDatabase db = database;
        // The field is declared SQLiteDatabase, so a non-null db always takes the
        // SQLiteInstrumentation branch; every query below uses the same pattern.
        Cursor cursor = (!(db instanceof SQLiteDatabase)) ? db.rawQuery("select county_name,county_id from mem_county",
                null) : SQLiteInstrumentation.rawQuery(db, "select county_name,county_id from mem_county", null);
        // Returned when cityK matches no county_name. Every row is read, deleted ones included,
        // the first exact match wins, and cityK must not be null.
        String countyId = "110001";
        while (cursor.moveToNext()) {
            String countyName = cursor.getString(0);
            if (cityK.equals(countyName)) {
            	countyId = cursor.getString(1);
                break;
            }
        }
        cursor.close();
        return countyId;
    }

    /**
     * 获取所有的省城市
     */
    public List<ProvinceInfo> getProvinces() {
        List<ProvinceInfo> data = new ArrayList<ProvinceInfo>();
        SQLiteDatabase db = database;
        // The one column entry holds all three names separated by commas, so the cursor still has
        // three columns, read by index 0 to 2; rows come sorted by fir_letter ascending.
        Cursor cursor = (!(db instanceof SQLiteDatabase)) ? db.query("mem_province", new String[]{"province_id,province_name,big_area"}, "is_beyond = ? and is_delete = '0'", new String[]{"1"}, null, null, "fir_letter asc") : SQLiteInstrumentation.query(db, "mem_province", new String[]{"province_id,province_name,big_area"}, "is_beyond = ? and is_delete = '0'", new String[]{"1"}, null, null, "fir_letter asc");
        while (cursor.moveToNext()) {
            ProvinceInfo province = new ProvinceInfo();
            province.setProvince_id(cursor.getString(0));
            province.setProvince_name(cursor.getString(1));
            String big_area = cursor.getString(2);
            province.setBig_area(big_area);
            data.add(province);
        }
        cursor.close();
        return data;
    }

    /**
     * 根据城市ID获取城市名称
     */
    public String getCityName(String city_id) {
        SQLiteDatabase db = database;
        String[] strings = {city_id};
        Cursor cursor = (!(db instanceof SQLiteDatabase)) ? db.rawQuery("select city_name from mem_city where city_id = ?", strings) : SQLiteInstrumentation.rawQuery(db, "select city_name from mem_city where city_id = ?", strings);
        // Stays empty when no row has this city_id; if several rows match, the loop keeps the last
        // name it read.
        String name = "";
        while (cursor.moveToNext()) {
            name = cursor.getString(0);
        }
        cursor.close();
        return name;
    }

    /**
     * 查找城市ID
     */
    public String findCityId(String k) {
        SQLiteDatabase db = database;
        Cursor cursor = (!(db instanceof SQLiteDatabase)) ? db.rawQuery("select city_name,city_id from mem_city", null) : SQLiteInstrumentation.rawQuery(db, "select city_name,city_id from mem_city", null);
        // Returned when k matches no city_name. Matching is exact and case-sensitive, it stops at
        // the first hit, and k must not be null.
        String cityId = "110010";
        while (cursor.moveToNext()) {
            String cityName = cursor.getString(0);
            if (k.equals(cityName)) {
            	cityId = cursor.getString(1);
                break;
            }
        }
        cursor.close();
        return cityId;
    }

    /**
     * 根据省ID获取所有的地级市
     */
    public List<CityInfo> getCities(String province_id) {
        List<CityInfo> cities = new ArrayList<CityInfo>();
        SQLiteDatabase db = database;
        // Only live cities of the given province are returned, with no ORDER BY; an unknown
        // province_id gives an empty list, not null.
        Cursor cursor = (!(db instanceof SQLiteDatabase)) ? db.query("mem_city", new String[]{"city_id", "city_name"}, "province_id = ? and is_beyond = '1' and is_delete='0'", new String[]{province_id}, null, null, null) : SQLiteInstrumentation.query(db, "mem_city", new String[]{"city_id", "city_name"}, "province_id = ? and is_beyond = '1' and is_delete='0'", new String[]{province_id}, null, null, null);
        while (cursor.moveToNext()) {
            CityInfo info = new CityInfo();
            info.setCity_id(cursor.getString(0));
            info.setCity_name(cursor.getString(1));
            cities.add(info);
        }
        cursor.close();
        return cities;
    }

    /**
     * 根据县城ID获取县城名称
     */
    public String getCountyName(String areaCode) {
        SQLiteDatabase db = database;
        String[] strings = {areaCode};
        Cursor cursor = (!(db instanceof SQLiteDatabase)) ? db.rawQuery("select county_name from mem_county where county_id = ?", strings) : SQLiteInstrumentation.rawQuery(db, "select county_name from mem_county where county_id = ?", strings);
        // An empty string means no county has this id; duplicate ids resolve to the last row read.
        String name = "";
        while (cursor.moveToNext()) {
            name = cursor.getString(0);
        }
        cursor.close();
        return name;
    }


    /**
     * 根据城市ID获取所有的区县
     */
    public List<CountyInfo> getCounties(String cityId) {
        List<CountyInfo> counties = new ArrayList<>();
        SQLiteDatabase db = database;
        // Filters like getCities but by city_id on mem_county; an unknown cityId yields an empty
        // list.
        Cursor cursor = (!(db instanceof SQLiteDatabase)) ? db.query("mem_county", new String[]{"county_id", "county_name"}, "city_id = ? and is_beyond = '1' and is_delete='0'", new String[]{cityId}, null, null, null) : SQLiteInstrumentation.query(db, "mem_county", new String[]{"county_id", "county_name"}, "city_id = ? and is_beyond = '1' and is_delete='0'", new String[]{cityId}, null, null, null);
        while (cursor.moveToNext()) {
            CountyInfo info = new CountyInfo();
            info.setCounty_id(cursor.getString(0));
            info.setCounty_name(cursor.getString(1));
            counties.add(info);
        }
        cursor.close();
        return counties;
    }

    /**
     * 根据省ID获取省名称
     */
    public String getProvinceName(String provinceId) {
        SQLiteDatabase db = database;
        String[] strings = {provinceId};
        Cursor cursor = null;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select province_name from mem_province where province_id = ?", strings);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(db, "select province_name from mem_province where province_id = ?", strings);
        }
        // As in the other name lookups, this stays empty when provinceId matches nothing, and
        // otherwise holds the last matching row's name.
        String name = "";
        while (cursor.moveToNext()) {
            name = cursor.getString(0);
        }
        cursor.close();
        return name;
    }

    /**
     * 查找省ID
     */
    public String findProvinceId(String name) {
        SQLiteDatabase db = database;
        Cursor cursor = null;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("select province_name,province_id from mem_province", null);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(db, "select province_name,province_id from mem_province", null);
        }
        // Returned when name matches no province_name. name must not be null, and deleted rows are
        // compared too.
        String provinceId = "110000";
        while (cursor.moveToNext()) {
            String provinceName = cursor.getString(0);
            // The comparison is exact, so a name with extra whitespace or other wording falls back
            // to the default.
            if (name.equals(provinceName)) {
                provinceId = cursor.getString(1);
                break;
            }
        }
        cursor.close();
        return provinceId;
    }
}
