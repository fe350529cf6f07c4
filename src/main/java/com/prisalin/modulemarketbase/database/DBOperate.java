/*
 * Gives the app one shared read/write handle on a bundled SQLite file of provinces, cities and
 * counties. The first getInstance call builds the object: its constructor copies the raw resource
 * into GlobalConfig's database path if users.db is absent, then opens that file. Every other
 * method uses this single open handle and closes its cursor before returning. Name lookups scan a
 * whole table and compare names in Java, while id lookups bind the id as a query argument. The
 * update methods set is_beyond to '1' inside a transaction, and the list and pinyin queries then
 * filter on that flag.
 */
package com.prisalin.modulemarketbase.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.SQLiteInstrumentation;
import com.prisalin.modulemarketbase.R;
import com.prisalin.modulemarketbase.bean.CityInfo;
import com.prisalin.modulemarketbase.bean.CountyInfo;
import com.prisalin.modulemarketbase.bean.ProvinceInfo;
import com.prisalin.modulemarketbase.config.GlobalConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class DBOperate {
    /**
     * Shared singleton; getInstance creates it and closedb clears it so the next getInstance
     * builds a fresh object.
     */
    private static DBOperate mInstance;
    /**
     * File name used both by copyFile and by the constructor's open call, so the two must keep
     * naming the same file.
     */
    private static final String DBNAME = "users.db";
    /**
     * The one handle all queries and updates go through; it stays open until closedb.
     */
    private SQLiteDatabase database;

    private DBOperate(Context context) {
        database = null;
        // 判断数据库是否存在
        copyFile(context);

        // This must run after copyFile. Opening first would create an empty users.db, and copyFile
        // would then find the file present and skip the copy, leaving the tables missing.
        // databasePath is joined here by plain string concatenation but in copyFile by
        // File(parent, child), so it must end in a path separator for both to name the same file.
        database = SQLiteDatabase.openOrCreateDatabase(
                GlobalConfig.getInstance().databasePath + DBNAME, null);
    }

    /**
     * Empty body; all setup happens in the constructor through getInstance.
     */
    public void init(Context context) {
    }

    /**
     * The raw resource is copied only when users.db does not exist yet, so an existing file is
     * never overwritten. On any exception the streams are closed, the partial file is removed and
     * the exception is rethrown, so the constructor does not open the database.
     */
    private static void copyFile(Context context) {
        File file = new File(GlobalConfig.getInstance().databasePath, DBNAME);
        if (!file.exists()) {
            InputStream stream = context.getResources().openRawResource(
                    R.raw.chinaprovincecityzone);

            // 往用户路径复制文件
            try (stream) {
                // Creates an empty file so the output stream below writes into a file of length
                // zero, even though it opens in append mode.
                file.createNewFile();
                try (FileOutputStream fos = new FileOutputStream(file, true)) {
                    // Copies in chunks of up to 400000 bytes; the resource size does not need to
                    // fit in one read.
                    byte[] buffer = new byte[400000];
                    int count = 0;
                    // read returns -1 at end of stream, so the loop stops there and writes only
                    // the count actually read each time.
                    while ((count = stream.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Removes the partial copy so a later attempt sees no file and copies again from
                // scratch.
                file.delete();
                throw new RuntimeException(e);
            }

        }
    }

    /**
     * The method is already synchronized, so the inner check repeats the outer one under a second
     * lock. The context is used only on the first call that creates the instance; later calls
     * ignore it.
     */
    public static synchronized DBOperate getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DBOperate.class) {
                if (mInstance == null) {
                    mInstance = new DBOperate(context);
                }
            }
        }

        return mInstance;
    }

    /**
     * Clears the singleton before closing, so the next getInstance opens a new handle. Callers
     * must fetch a new instance after this rather than keep using the old reference, whose handle
     * is closed.
     */
    public void closedb() {
        if (database != null) {
            mInstance = null;
            database.close();
        }
    }

    /**
     * 根据区县名查出区县代码
     */

    public String getAreaCode(String areaname) {
        // Returned unchanged when no county name equals areaname. Otherwise the id of the first
        // matching row in cursor order wins, because the loop breaks on the first hit. A null
        // areaname throws NullPointerException at equals once a row is read.
        String areacode = "110001";
        Cursor cursor;
        // The field's static type is SQLiteDatabase, so this test holds whenever database is
        // non-null, and the call goes through SQLiteInstrumentation with the same arguments. Every
        // method below repeats the same choice.
        if (!(database instanceof SQLiteDatabase)) {
            cursor = database.rawQuery("select county_name,county_id from mem_county", null);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(database, "select county_name,county_id from mem_county", null);
        }
        while (cursor.moveToNext()) {
            if (areaname.equals(cursor.getString(0))) {
                areacode = cursor.getString(1);
                break;
            }
        }

        cursor.close();
        return areacode;
    }

    /**
     * Returns provinces flagged served (is_beyond '1') and not deleted, sorted by fir_letter
     * ascending. The list is empty when none match.
     */
    public List<ProvinceInfo> getByendProvince() {
        List<ProvinceInfo> list = new ArrayList<ProvinceInfo>();
        SQLiteDatabase db = database;
        // A single string holding three comma-separated names. It is placed into the SELECT list
        // as written, so the cursor still has three columns, read below by index 0, 1 and 2 in
        // this order.
        String[] colums = {"province_id,province_name,big_area"};
        String selection = "is_beyond = ? and is_delete = '0'";
        String[] selectionArgs = {"1"};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query("mem_province", colums, selection, selectionArgs, null, null,
                    "fir_letter asc");
        } else {
            cursor = SQLiteInstrumentation.query(db, "mem_province", colums, selection, selectionArgs, null, null,
                    "fir_letter asc");
        }
        while (cursor.moveToNext()) {
            ProvinceInfo province = new ProvinceInfo();
            province.setProvince_id(cursor.getString(0));
            province.setProvince_name(cursor.getString(1));
            province.setBig_area(cursor.getString(2));
            list.add(province);
        }
        cursor.close();
        return list;
    }

    /**
     * 根据城市编号查询城市名
     *
     * @param id
     * @return
     */
    public String getCityByCityId(String id) {
        // Stays empty when no city has this id. If several rows match, the loop keeps overwriting,
        // so the last row's name is returned.
        String name = "";
        Cursor cursor;
        if (!(database instanceof SQLiteDatabase)) {
            cursor = database.rawQuery("select city_name from mem_city where city_id = ?", new String[]{id});
        } else {
            cursor = SQLiteInstrumentation.rawQuery(database, "select city_name from mem_city where city_id = ?", new String[]{id});
        }
        while (cursor.moveToNext()) {
            name = cursor.getString(0);
        }
        cursor.close();
        return name;
    }

    /**
     * 根据城市名查出城市代码
     */

    public String getCityCode(String city) {
        // Default when no city name matches; as in getAreaCode, the first matching row wins and a
        // null city throws at equals.
        String citycode = "110010";
        Cursor cursor;
        if (!(database instanceof SQLiteDatabase)) {
            cursor = database.rawQuery("select city_name,city_id from mem_city", null);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(database, "select city_name,city_id from mem_city", null);
        }
        while (cursor.moveToNext()) {
            if (city.equals(cursor.getString(0))) {
                citycode = cursor.getString(1);
                break;
            }
        }

        cursor.close();
        return citycode;
    }

    /**
     * 根据省份代码获取城市
     *
     * @param id
     * @return
     */
    public List<CityInfo> getCitysByProvinceId(String id) {
        // Only cities of the given province that are served and not deleted are returned, in
        // whatever order SQLite yields since no order is given.
        List<CityInfo> list = new ArrayList<CityInfo>();
        SQLiteDatabase db = database;
        String[] columns = {"city_id", "city_name"};
        String selection = "province_id = ? and is_beyond = '1' and is_delete='0'";
        String[] selectionArgs = {id};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query("mem_city", columns, selection, selectionArgs, null, null, null);
        } else {
            cursor = SQLiteInstrumentation.query(db, "mem_city", columns, selection, selectionArgs, null, null, null);
        }
        while (cursor.moveToNext()) {
            CityInfo province = new CityInfo();
            province.setCity_id(cursor.getString(0));
            province.setCity_name(cursor.getString(1));
            list.add(province);
        }
        cursor.close();
        return list;
    }

    /**
     * 根据三个行政名出三个代码 按照" 省:市:区"的格式组成代码字符串
     *
     * @param provice
     * @param city
     * @param country
     * @return
     */
    public String getCodes(String provice, String city, String country) {
        // Each code keeps its default when its name has no match. The three lookups are
        // independent: an unknown province does not stop the city and county lookups.
        String proviceCode = "110000";
        // Despite its name, this holds the id found by the city name, and cityCode below holds the
        // id found by the county name. The returned string is therefore province:city:county. For
        // example, with a matched province id P, an unmatched city and a matched county id C, the
        // result is "P:110100:C".
        String countryCode = "110100";
        String cityCode = "110101";
        Cursor cursor;

        if (!(database instanceof SQLiteDatabase)) {
            cursor = database.rawQuery("select province_name,province_id from mem_province", null);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(database, "select province_name,province_id from mem_province", null);
        }
        while (cursor.moveToNext()) {
            if (provice.equals(cursor.getString(0))) {
                proviceCode = cursor.getString(1);
                break;
            }
        }

        // Each cursor is closed before the variable is reused for the next table, so no cursor is
        // left open.
        cursor.close();

        if (!(database instanceof SQLiteDatabase)) {
            cursor = database.rawQuery("select city_name,city_id from mem_city", null);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(database, "select city_name,city_id from mem_city", null);
        }
        while (cursor.moveToNext()) {
            if (city.equals(cursor.getString(0))) {
                countryCode = cursor.getString(1);
                break;
            }
        }

        cursor.close();

        if (!(database instanceof SQLiteDatabase)) {
            cursor = database.rawQuery("select county_name,county_id from mem_county", null);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(database, "select county_name,county_id from mem_county", null);
        }
        while (cursor.moveToNext()) {
            if (country.equals(cursor.getString(0))) {
                cityCode = cursor.getString(1);
                break;
            }
        }
        cursor.close();

        // Joins the three ids with ':' in province, city, county order.
        return proviceCode + ":" + countryCode + ":" + cityCode;
    }

    /**
     * 根据区县代码查询区县名
     *
     * @param id
     * @return
     */
    public String getCountyByCountyId(String id) {
        // Returns an empty string when the id matches no county; if several rows match, the last
        // one's name is kept.
        String name = "";
        Cursor cursor;
        if (!(database instanceof SQLiteDatabase)) {
            cursor = database.rawQuery("select county_name from mem_county where county_id = ?", new String[]{id});
        } else {
            cursor = SQLiteInstrumentation.rawQuery(database, "select county_name from mem_county where county_id = ?", new String[]{id});
        }
        while (cursor.moveToNext()) {
            name = cursor.getString(0);
        }
        cursor.close();

        return name;
    }

    /**
     * 根据城市代码获取区县名
     *
     * @param id
     * @return
     */
    public List<CountyInfo> getCountysByCityId(String id) {
        // Like getCitysByProvinceId, this keeps only served, non-deleted counties of the given
        // city, in unspecified order.
        List<CountyInfo> list = new ArrayList<CountyInfo>();
        SQLiteDatabase db = database;
        String[] columns = {"county_id", "county_name"};
        String selection = "city_id = ? and is_beyond = '1' and is_delete='0'";
        String[] selectionArgs = {id};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.query("mem_county", columns, selection, selectionArgs, null, null, null);
        } else {
            cursor = SQLiteInstrumentation.query(db, "mem_county", columns, selection, selectionArgs, null, null, null);
        }
        while (cursor.moveToNext()) {
            CountyInfo province = new CountyInfo();
            province.setCounty_id(cursor.getString(0));
            province.setCounty_name(cursor.getString(1));
            list.add(province);
        }
        cursor.close();
        return list;
    }

    /**
     * 获取所有省市区县拼音
     */

    public List<Map<String, String>> getNameAndPinYin() {

        // The result lists all provinces first, then all cities, then all counties, each group
        // ordered by fir_letter. Every map has the keys py, name and code.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();

        Cursor provinceCursor, cityCursor, countyCursor;
        // 查询所有已开通服务的省份名和拼音

        if (!(database instanceof SQLiteDatabase)) {
            // All three cursors are opened before any is read and closed together at the end, so
            // all three stay open while the list is built.
            provinceCursor = database.rawQuery("select province_name , province_id , PinYin" + " from mem_province" + " where is_beyond = ?"
                    + " and is_delete = ?" + " order by fir_letter ", new String[]{"1", "0"});
        } else {
            provinceCursor = SQLiteInstrumentation.rawQuery(database, "select province_name , province_id , PinYin" + " from mem_province" + " where is_beyond = ?"
                    + " and is_delete = ?" + " order by fir_letter ", new String[]{"1", "0"});
        }
        // 所有已开通的市名和拼音
        if (!(database instanceof SQLiteDatabase)) {
            cityCursor = database.rawQuery(
                    "select city_name , city_id , PinYin from mem_city where is_beyond = ? and is_delete = ? order by fir_letter ",
                    new String[]{"1", "0"});
        } else {
            cityCursor = SQLiteInstrumentation.rawQuery(database,
                    "select city_name , city_id , PinYin from mem_city where is_beyond = ? and is_delete = ? order by fir_letter ",
                    new String[]{"1", "0"});
        }
        // 区县
        if (!(database instanceof SQLiteDatabase)) {
            countyCursor = database.rawQuery(
                    "select county_name , county_id , PinYin from mem_county where is_beyond = ? and is_delete = ? order by fir_letter ",
                    new String[]{"1", "0"});
        } else {
            countyCursor = SQLiteInstrumentation.rawQuery(database,
                    "select county_name , county_id , PinYin from mem_county where is_beyond = ? and is_delete = ? order by fir_letter ",
                    new String[]{"1", "0"});
        }
        // Column indexes follow the SELECT order: 0 is the name, 1 is the id and 2 is PinYin.
        while (provinceCursor.moveToNext()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("py", provinceCursor.getString(2));
            map.put("name", provinceCursor.getString(0));
            map.put("code", provinceCursor.getString(1));
            list.add(map);
        }
        while (cityCursor.moveToNext()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("py", cityCursor.getString(2));
            map.put("name", cityCursor.getString(0));
            map.put("code", cityCursor.getString(1));
            list.add(map);
        }
        while (countyCursor.moveToNext()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("py", countyCursor.getString(2));
            map.put("name", countyCursor.getString(0));
            map.put("code", countyCursor.getString(1));
            list.add(map);
        }
        provinceCursor.close();
        cityCursor.close();
        countyCursor.close();
        return list;
    }

    /**
     * 根据省份代码获取名称
     *
     * @param id
     * @return
     */
    public String getProvinceByProvinceId(String id) {
        // Returns an empty string when no province has this id; with duplicates, the last row's
        // name wins.
        String name = "";
        Cursor cursor;
        if (!(database instanceof SQLiteDatabase)) {
            cursor = database.rawQuery("select province_name from mem_province where province_id = ?", new String[]{id});
        } else {
            cursor = SQLiteInstrumentation.rawQuery(database, "select province_name from mem_province where province_id = ?", new String[]{id});
        }
        while (cursor.moveToNext()) {
            name = cursor.getString(0);
        }
        cursor.close();
        return name;
    }

    /**
     * 根据省份名出省代码
     */

    public String getProvinceCode(String province) {
        // Default when no province name matches; the first match wins, and a null province throws
        // at equals.
        String proviceCode = "110000";
        Cursor cursor;
        if (!(database instanceof SQLiteDatabase)) {
            cursor = database.rawQuery("select province_name,province_id from mem_province", null);
        } else {
            cursor = SQLiteInstrumentation.rawQuery(database, "select province_name,province_id from mem_province", null);
        }
        while (cursor.moveToNext()) {
            if (province.equals(cursor.getString(0))) {
                proviceCode = cursor.getString(1);
                break;
            }
        }
        cursor.close();
        return proviceCode;
    }

    /**
     * 根据区县代码，返回市名和省名
     *
     * @param id
     * @return
     */
    public String[] returnCityAndProvince(String id) {
        // Slots hold province name, city name and county name in that order. All three stay null
        // when the county id is unknown or has no city or province row.
        String[] list = new String[3];
        Cursor cursor;
        if (!(database instanceof SQLiteDatabase)) {
            // The inner query finds the county's city_id and name, joins mem_city to get the city
            // name, and then picks the province whose id is the province_id stored on that city.
            cursor = database.rawQuery("select province_name,temp.city_name,temp.nn"
                    + "  from mem_province , (select cc.city_id ,cc.county_name nn , city_name "
                    + "from mem_city mc ,(select city_id "
                    + " ,county_name from mem_county " + " where county_id = ?" + ") cc where mc.city_id=cc." + " city_id) temp"
                    + " where province_id = (select province_id from mem_city where city_id = temp.city_id)", new String[]{id});
        } else {
            cursor = SQLiteInstrumentation.rawQuery(database, "select province_name,temp.city_name,temp.nn"
                    + "  from mem_province , (select cc.city_id ,cc.county_name nn , city_name "
                    + "from mem_city mc ,(select city_id "
                    + " ,county_name from mem_county " + " where county_id = ?" + ") cc where mc.city_id=cc." + " city_id) temp"
                    + " where province_id = (select province_id from mem_city where city_id = temp.city_id)", new String[]{id});
        }
        // If the join yields several rows, the later rows overwrite the earlier ones, so the last
        // row fills the array.
        while (cursor.moveToNext()) {
            list[0] = cursor.getString(0);
            list[1] = cursor.getString(1);
            list[2] = cursor.getString(2);
        }
        cursor.close();
        return list;
    }

    /**
     * 根据子级id查询父级信息
     *
     * @param id
     * @param type
     * @return
     */
    public Map<String, String> returnParents(String id, String type) {
        // Stays null when type is neither "city" nor "county", or when no parent row is found. A
        // null type throws at equals.
        Map<String, String> map = null;
        if (type.equals("city")) {
            Cursor cursor;
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.rawQuery(
                        "select province_name ,  province_id  from mem_province where province_id = (select province_id from mem_city where city_id =?)", new String[]{id});
            } else {
                cursor = SQLiteInstrumentation.rawQuery(database,
                        "select province_name ,  province_id  from mem_province where province_id = (select province_id from mem_city where city_id =?)", new String[]{id});
            }
            // A new map is built for each row, so only the last row's values are returned.
            while (cursor.moveToNext()) {
                map = new HashMap<String, String>();
                map.put("province_id", cursor.getString(1));
                map.put("province_name", cursor.getString(0));
            }
            cursor.close();
            return map;
        } else if (type.equals("county")) {
            Cursor cursor;
            if (!(database instanceof SQLiteDatabase)) {
                // Walks from the county to its city, then from that city's province_id to the
                // province, returning both ancestors in one row.
                cursor = database.rawQuery("select province_name ,  province_id, temp.city_name,temp.city_id  from mem_province ,"
                        + " (select city_id ,city_name from mem_city where city_id=(select city_id from mem_county where county_id"
                        + " = ?)) temp where province_id = (select province_id from mem_city where city_id = temp.city_id)", new String[]{id});
            } else {
                cursor = SQLiteInstrumentation.rawQuery(database, "select province_name ,  province_id, temp.city_name,temp.city_id  from mem_province ,"
                        + " (select city_id ,city_name from mem_city where city_id=(select city_id from mem_county where county_id"
                        + " = ?)) temp where province_id = (select province_id from mem_city where city_id = temp.city_id)", new String[]{id});
            }
            // Column 0 is the province name, 1 the province id, 2 the city name and 3 the city id.
            while (cursor.moveToNext()) {
                map = new HashMap<String, String>();
                map.put("province_id", cursor.getString(1));
                map.put("province_name", cursor.getString(0));
                map.put("city_id", cursor.getString(3));
                map.put("city_name", cursor.getString(2));
            }
            cursor.close();
        }

        return map;
    }

    /**
     * 将服务时间内的县级区域修改成已开通
     */

    public void updataSerivce(String... id) {
        // The reset and the per-id updates share one transaction, so committed data never shows
        // every county cleared without the new set.
        database.beginTransaction();
        if (!(database instanceof SQLiteDatabase)) {
            // Clears the served flag on every county first, so afterwards exactly the listed ids
            // are served. Called with no ids, this leaves every county marked '0'.
            database.execSQL("update mem_county set is_beyond = '0' ");
        } else {
            SQLiteInstrumentation.execSQL(database, "update mem_county set is_beyond = '0' ");
        }
        // Unknown ids match no row and change nothing; duplicate ids just set the same flag twice.
        for (int i = 0; i < id.length; i++) {
            if (!(database instanceof SQLiteDatabase)) {
                database.execSQL("update mem_county set is_beyond = '1' " + "where county_id = ?", new String[]{id[i]});
            } else {
                SQLiteInstrumentation.execSQL(database, "update mem_county set is_beyond = '1' " + "where county_id = ?", new String[]{id[i]});
            }
        }
        // Marks the work for commit; endTransaction then writes the changes. Without this call,
        // endTransaction would roll back every update made above.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * 根据城市id范围修改服务区域
     */

    public void updateCity(List<String> id) {
        // Unlike updataSerivce, this only adds cities to the served set and never clears earlier
        // flags. An empty list commits an empty transaction.
        database.beginTransaction();
        for (int i = 0; i < id.size(); i++) {
            if (!(database instanceof SQLiteDatabase)) {
                database.execSQL("update mem_city set is_beyond = '1' " + "where city_id = ?", new String[]{id.get(i)});
            } else {
                SQLiteInstrumentation.execSQL(database, "update mem_city set is_beyond = '1' " + "where city_id = ?", new String[]{id.get(i)});
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * 根据区县id范围修改服务区域
     */

    public void updateCounty(List<String> id) {
        // Only adds counties to the served set; counties already flagged stay flagged because
        // nothing resets them here.
        database.beginTransaction();
        for (int i = 0; i < id.size(); i++) {
            if (!(database instanceof SQLiteDatabase)) {
                database.execSQL("update mem_county set is_beyond = '1' " + "where county_id = ?", new String[]{id.get(i)});
            } else {
                SQLiteInstrumentation.execSQL(database, "update mem_county set is_beyond = '1' " + "where county_id = ?", new String[]{id.get(i)});
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * 根据省份id范围修改服务区域
     */

    public void updateProvince(List<String> id) {
        // Marks each listed province as served in one transaction. Provinces not in the list keep
        // whatever flag they had.
        database.beginTransaction();
        for (int i = 0; i < id.size(); i++) {
            if (!(database instanceof SQLiteDatabase)) {
                database.execSQL("update mem_province set is_beyond = '1' " + "where province_id = ?", new String[]{id.get(i)});
            } else {
                SQLiteInstrumentation.execSQL(database, "update mem_province set is_beyond = '1' " + "where province_id = ?", new String[]{id.get(i)});
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }
}
