/*
 * Reads the bin_list table of bank BINs from the packaged SQLite asset banks.db, which
 * SQLiteAssetHelper copies into place the first time it is opened. Each query opens a readable
 * database, walks the cursor, then closes both. It maps the bank and abbr columns to BankBean
 * objects whose logo is the mipmap named by the lowercased abbreviation. Card lookups match a row
 * whose bin equals the same-length prefix of the card number, while the list queries return
 * distinct bank and abbr pairs filtered by a flag column. Every method is synchronized because
 * they all share the database field.
 */
package cn.com.lordatix.jinfu.bankdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.lordatix.jinfu.bean.BankBean;

import java.util.ArrayList;
import java.util.List;

public class BankDatabaseHelper extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper {

    /**
     * Kept to resolve logo resources, so the caller's context (an Activity in the shown callers)
     * stays referenced for as long as this helper lives.
     */
    private Context            context;
    /**
     * Every query reassigns and closes it, so it holds no open connection between calls;
     * synchronization stops two threads from swapping it in the middle of a query.
     */
    private SQLiteDatabase     database;

    public BankDatabaseHelper(Context context) {
        // Version 1 of banks.db; the name must match the asset file SQLiteAssetHelper copies from.
        super(context, "banks.db", null, 1);
        this.context = context;
    }

    public synchronized BankBean queryBankByCardNo(String cardNo) {
        BankBean bankBean = new BankBean();
        database = getReadableDatabase();
        // substr(?,1,length(bin)) cuts the card number to each row's bin length. For example, a
        // bin of 622202 matches card 6222021234567890, because the first six characters are
        // 622202.
        Cursor cursor = database.rawQuery("select * from bin_list "
                                              + "where bin = substr(?,1,length(bin))",
                                          new String[]{String.valueOf(cardNo)});
        // If several bins match, each row overwrites the previous one, so the last row returned
        // wins. With no match, the method returns a BankBean whose fields are all null.
        while (cursor.moveToNext()) {
            String bank = cursor.getString(cursor.getColumnIndex("bank"));
            String abbr = cursor.getString(cursor.getColumnIndex("abbr"));
            bankBean.setBank(bank);
            bankBean.setAbbr(abbr);
            // getIdentifier returns 0 when no mipmap with that name exists. For an abbr of "XYZ",
            // it looks up mipmap/xyz in this package.
            bankBean.setBanklogo(context.getResources()
                .getIdentifier(context.getPackageName() + ":mipmap/" + abbr.toLowerCase(), null, null));
        }
        cursor.close();
        database.close();
        return bankBean;
    }

    public synchronized List<BankBean> queryQuickPassBanks() {
        List<BankBean> collection = new ArrayList<>();
        database = getReadableDatabase();
        // DISTINCT collapses the many bin rows of one bank into a single bank and abbr pair,
        // keeping only banks flagged both bind = 1 and quickpass = 1.
        Cursor cursor = database.rawQuery("select DISTINCT bank, abbr from bin_list"
                                                              + " where bind = 1 and quickpass = 1", null);
        while (cursor.moveToNext()) {
            String bank = cursor.getString(cursor.getColumnIndex("bank"));
            String abbr = cursor.getString(cursor.getColumnIndex("abbr"));
            BankBean bankBean = new BankBean();
            bankBean.setBank(bank);
            bankBean.setAbbr(abbr);
            bankBean.setBanklogo(context.getResources().getIdentifier(context.getPackageName() + ":mipmap/" + abbr.toLowerCase(), null, null));
            collection.add(bankBean);
        }
        cursor.close();
        database.close();
        return collection;
    }

    public synchronized boolean isCardSupported(String cardNo, String person) {
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from bin_list"
                                                              + " where bin = substr(?,1,length(bin))"
                                                              + "  and person = " + person,
                                          new String[]{String.valueOf(cardNo)});
        // The result is true as soon as one matching row exists; the row's content is never read.
        boolean supported = cursor.moveToNext();
        cursor.close();
        database.close();
        return supported;
    }

    public synchronized List<BankBean> queryPersonalBanks() {
        List<BankBean> collection = new ArrayList<>();
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery("select DISTINCT bank, abbr from bin_list"
                                                              + " where person = 1", null);
        while (cursor.moveToNext()) {
            String bank = cursor.getString(cursor.getColumnIndex("bank"));
            String abbr = cursor.getString(cursor.getColumnIndex("abbr"));
            BankBean bankBean = new BankBean();
            bankBean.setBank(bank);
            bankBean.setAbbr(abbr);
            bankBean.setBanklogo(context.getResources().getIdentifier(context.getPackageName() + ":mipmap/" + abbr.toLowerCase(), null, null));
            collection.add(bankBean);
        }
        cursor.close();
        database.close();
        return collection;
    }

    public synchronized List<BankBean> queryEnterpriseBanks() {
        List<BankBean> collection = new ArrayList<>();
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery("select DISTINCT bank, abbr from bin_list"
                                                              + " where enterprise = 1", null);
        while (cursor.moveToNext()) {
            String bank = cursor.getString(cursor.getColumnIndex("bank"));
            String abbr = cursor.getString(cursor.getColumnIndex("abbr"));
            BankBean bankBean = new BankBean();
            bankBean.setBank(bank);
            bankBean.setAbbr(abbr);
            bankBean.setBanklogo(context.getResources().getIdentifier(context.getPackageName() + ":mipmap/" + abbr.toLowerCase(), null, null));
            collection.add(bankBean);
        }
        cursor.close();
        database.close();
        return collection;
    }
}
