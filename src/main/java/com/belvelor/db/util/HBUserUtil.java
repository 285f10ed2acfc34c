/*
 * Stores, deletes, updates and lists rows of the HBUser table through one shared static HBSQL
 * helper, mapping each row to and from an HBUserInfo. The delete, update and filtered query
 * methods build the same equality where clause from parallel name and value arrays. They join the
 * terms with and, and bind the values as ? placeholders. Queries go through select, which orders
 * rows by date descending, and then through getUserInfo, which turns the cursor into a list by
 * column position and closes it. Inserts write every field, while updates write only the fields
 * that are non-null.
 */
package com.belvelor.db.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.belvelor.db.HBSQL;
import com.belvelor.db.HBUser;
import com.belvelor.db.conf.HBUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户数据操作
 *
 */
public class HBUserUtil {
  
	// 操作DB方法工具
    private static HBSQL helper = new HBSQL();
    
    /**
     * 保存新用户信息
     * @param userInfo
     * @return
     */
    public static long saveUser(HBUserInfo userInfo) {
        // Writes every profile field, nulls included, and sets the five spare columns field1 to
        // field5 to empty strings; _id is not put in the values.
        ContentValues cv = new ContentValues();
        cv.put("userID", userInfo.userID());
        cv.put("phone", userInfo.phone());
        cv.put("nickName", userInfo.nickName());
        cv.put("note", userInfo.note());
        cv.put("name", userInfo.name());
        cv.put("age", userInfo.age());
        cv.put("sex", userInfo.sex());
        cv.put("country", userInfo.country());
        cv.put("province", userInfo.province());
        cv.put("sign", userInfo.sign());
        cv.put("avatar", userInfo.avatar());
        cv.put("services", userInfo.services());
        cv.put("level", userInfo.level());
        cv.put("zodiac", userInfo.zodiac());
        cv.put("bloodType", userInfo.bloodType());
        cv.put("professional", userInfo.professional());
        cv.put("constellation", userInfo.constellation());
        cv.put("birthday", userInfo.birthday());
        cv.put("space", userInfo.space());
        cv.put("field1", "");
        cv.put("field2", "");
        cv.put("field3", "");
        cv.put("field4", "");
        cv.put("field5", "");
        
        // 保存结果的ID值
        return helper.insert("HBUser", cv);
    }
        
    /**
     * 删除联系人
     * @param whereArgs
     * @param whereValues
     * @return
     */
    public static int deleteUser(String[] whereArgs,String[] whereValues) {
        // Stays 0 when either array is null or the lengths differ, so a rejected filter returns
        // the same value as a delete that matched nothing.
        int retCount = 0;
        try {
            
            if (whereArgs != null && whereValues != null
                    && (whereArgs.length == whereValues.length)) {
                
                // Builds name=? terms joined by and: for whereArgs {"userID","phone"} the clause
                // is userID=? and phone=?, bound to whereValues in the same order. Column names go
                // into the SQL text as given; only the values are bound. An empty pair of arrays
                // reaches index -1 and throws, and the catch then returns 0.
                String where = "";
                for (int i = 0; i < whereArgs.length-1; i++) {
                    where += whereArgs[i];
                    where += "=? and ";
                }
                where += whereArgs[whereArgs.length-1];
                where += "=?";
                
                retCount = helper.delete("HBUser", where, whereValues);
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, and the method then returns 0 to the caller.
            e.printStackTrace();
        }
        return retCount;
    }

    
    /**
     * 更新联系人信息
     * @param userInfo
     * @param whereArgs
     * @param whereValues
     * @return
     */
    public static int updateUser(HBUserInfo userInfo,String[] whereArgs,String[] whereValues) {
        // Uses the same clause building as deleteUser; update changes only the fields of userInfo
        // that are non-null.
        int retCount = 0;
        try {
            
            if (whereArgs != null && whereValues != null
                    && (whereArgs.length == whereValues.length)) {
                
                String where = "";
                for (int i = 0; i < whereArgs.length-1; i++) {
                    where += whereArgs[i];
                    where += "=? and ";
                }
                where += whereArgs[whereArgs.length-1];
                where += "=?";
                
                retCount = update(userInfo, where, whereValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retCount;
    }
    
      
    /**
     * 根据查询条件查询联系人信息
     * @param whereArgs
     * @param whereValues
     * @return
     */
    public static List<HBUserInfo> getUser(String[] whereArgs,String[] whereValues) {
        // Starts as an empty list, so invalid filters or a caught failure return an empty list,
        // never null.
        List<HBUserInfo> userList = new ArrayList<HBUserInfo>();
        try {
            if (whereArgs != null && whereValues != null
                    && ( whereArgs.length == whereValues.length)) {
                
                String where = "";
                for (int i = 0; i < whereArgs.length-1; i++) {
                    where += whereArgs[i];
                    where += "=? and ";
                }
                where += whereArgs[whereArgs.length-1];
                where += "=?";
                                
                // The cursor is read and closed inside getUserInfo, so it is not held here.
                Cursor cursor = select(where, whereValues);
                userList = getUserInfo(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userList;
    }
    
    /**
     * 取得联系人
     */
    public static List<HBUserInfo> getUser() {
        // A null selection and null args match every row, which comes back in descending date
        // order.
        Cursor cursor = select(null, null);
        return getUserInfo(cursor);
    }
    
    /**
     * 取得联系人
     */
    private static List<HBUserInfo> getUserInfo(Cursor cursor) {
        
        List<HBUserInfo> userList = new ArrayList<HBUserInfo>();
        // Reads columns by position, so HBUser.FIELD_NAMES must list _id first and then userID
        // through space at indexes 1 to 19 in exactly this order; reordering that array shifts
        // every field. _id is read as a long, and every other column, age included, as a string.
        while (cursor.moveToNext()) {
            HBUserInfo userInfo = new HBUserInfo();
            // _id
            userInfo.id(cursor.getLong(0));
            
            // userID
            userInfo.userID(cursor.getString(1));
            
            // phone
            userInfo.phone(cursor.getString(2));
            
            // nickName
            userInfo.nickName(cursor.getString(3));
            
            // note
            userInfo.note(cursor.getString(4));
            
            // name
            userInfo.name(cursor.getString(5));
            
            // age
            userInfo.age(cursor.getString(6));
            
            // sex
            userInfo.sex(cursor.getString(7));
            
            // country
            userInfo.country(cursor.getString(8));
            
            // province
            userInfo.province(cursor.getString(9));
            
            // sign
            userInfo.sign(cursor.getString(10));
            
            // avatar
            userInfo.avatar(cursor.getString(11));
            
            // services
            userInfo.services(cursor.getString(12));
            
            // level
            userInfo.level(cursor.getString(13));
            
            // zodiac
            userInfo.zodiac(cursor.getString(14));
            
            // bloodType
            userInfo.bloodType(cursor.getString(15));
            
            // professional
            userInfo.professional(cursor.getString(16));
            
            // constellation
            userInfo.constellation(cursor.getString(17));
            
            // birthday
            userInfo.birthday(cursor.getString(18));
            
            // space
            userInfo.space(cursor.getString(19));
            
            userList.add(userInfo);
        }
        // The cursor is closed after the last row, so callers only ever receive the finished list.
        cursor.close();
        
        return userList;
    }
    
    /**
     * 取得联系人
     */
    private static Cursor select(String selection,String[] selectionArgs) {
        // Returns an open cursor, and ownership passes to the caller; both callers in this class
        // hand it straight to getUserInfo, which closes it.
        return helper.select("HBUser", HBUser.FIELD_NAMES,
                selection, selectionArgs, null, null, "date desc");
    }
    
    /**
     * 更新联系人信息
     * @param userInfo
     * @param where
     * @param whereValues
     * @return
     */
    private static int update(HBUserInfo userInfo,String where,
            String[] whereValues) {
        // Only non-null fields are put, so a null leaves that column unchanged while an empty
        // string overwrites it. For example, a userInfo with only nickName set changes just
        // nickName in the matching rows. The spare columns field1 to field5 are never touched
        // here.
        ContentValues cv = new ContentValues();

        if (userInfo.userID() != null) {
            cv.put("userID", userInfo.userID());
        }

        if (userInfo.phone() != null) {
            cv.put("phone", userInfo.phone());
        }

        if (userInfo.nickName() != null) {
            cv.put("nickName", userInfo.nickName());
        }
        
        if (userInfo.note() != null) {
            cv.put("note", userInfo.note());
        }
        if (userInfo.name() != null) {
            cv.put("name", userInfo.name());
        }

        if (userInfo.age() != null) {
            cv.put("age", userInfo.age());
        }

        if (userInfo.sex() != null) {
            cv.put("sex", userInfo.sex());
        }
        if (userInfo.country() != null) {
            cv.put("country", userInfo.country());
        }

        if (userInfo.province() != null) {
            cv.put("province", userInfo.province());
        }

        if (userInfo.sign() != null) {
            cv.put("sign", userInfo.sign());
        }
        if (userInfo.avatar() != null) {
            cv.put("avatar", userInfo.avatar());
        }

        if (userInfo.services() != null) {
            cv.put("services", userInfo.services());
        }

        if (userInfo.level() != null) {
            cv.put("level", userInfo.level());
        }

        if (userInfo.zodiac() != null) {
            cv.put("zodiac", userInfo.zodiac());
        }

        if (userInfo.bloodType() != null) {
            cv.put("bloodType", userInfo.bloodType());
        }
        
        if (userInfo.professional() != null) {
            cv.put("professional", userInfo.professional());
        }
        
        if (userInfo.constellation() != null) {
            cv.put("constellation", userInfo.constellation());
        }
        
        if (userInfo.birthday() != null) {
            cv.put("birthday", userInfo.birthday());
        }

        if (userInfo.space() != null) {
            cv.put("space", userInfo.space());
        }
        // Passes helper.update's result straight back to updateUser.
        return helper.update("HBUser", cv, where, whereValues);
    }
}
