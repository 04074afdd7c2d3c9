/*
 * Static helpers: one asks the server for a single cattle's details, the other wipes locally kept
 * working data. cattleDetail builds an AuthedHttpRequest GET to api/Cattle and passes it, with the
 * caller's listener, to the HTTP handler from ServiceContainer. clearUpCache empties each listed
 * ORMLite table, calls SysUtils.deleteObj for a set of keys, and blanks the user and peer entries
 * in the AD- shared preferences.
 */
package com.android.meadow.app.common;

import android.content.Context;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.allergy.AllergyCattle;
import com.android.meadow.app.antiepidemic.AntiEpidemicCattle;
import com.android.meadow.app.cure.CureCattle;
import com.android.meadow.app.data.Cattle;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.Lose;
import com.android.meadow.app.health.HealthCattle;
import com.android.meadow.app.intransfer.InReceiveCattle;
import com.android.meadow.app.intransfer.InTransferCattle;
import com.android.meadow.app.sell.SellCattle;
import com.android.meadow.app.supplement.SupplementListCattle;
import com.android.meadow.app.transfer.ReceiveCattle;
import com.android.meadow.app.transfer.TransferCattle;
import com.android.meadow.app.weight.WeightCattle;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.http.AuthedHttpRequest;
import com.android.meadow.services.http.HttpConfig;
import com.android.meadow.services.http.RequestListener;
import com.android.meadow.util.SysUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class CommonHelper {

	/**
	 * Get the detail of the cattle
	 * @param context
	 * @param rfidOrBusinessCode
	 * @param _requestListener
	 */
	public static void cattleDetail(Context context, String rfidOrBusinessCode, RequestListener<DetailCattle> _requestListener) {
		// GET configuration; the response is parsed as a DetailCattle.
		HttpConfig.GetHttpConfig httpConfig = new HttpConfig.GetHttpConfig();
		AuthedHttpRequest<DetailCattle> request = new AuthedHttpRequest<DetailCattle>(httpConfig, "api/Cattle", DetailCattle.class);
		// With null the parameter is left out and the request goes to api/Cattle with no
		// rfidOrBusinessCode value.
		if (rfidOrBusinessCode != null)
			request.addParameter("rfidOrBusinessCode", rfidOrBusinessCode);
		// The result reaches the caller only through _requestListener; this method returns
		// nothing.
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, _requestListener);
	}

	/**
	 * Each table is cleared in its own try block, so a SQLException on one table is only printed,
	 * and later tables, keys and preferences are still cleared. A table is emptied by loading all
	 * its rows with queryForAll and deleting that collection.
	 */
	public static void clearUpCache(Context context) {
		Dao<AllergyCattle, String> allergyDao = DBHelper.getDAO(context, AllergyCattle.class);
		try {
			allergyDao.delete(allergyDao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		SysUtils.deleteObj("ALLERGY");

		Dao<AntiEpidemicCattle, String> antiEpidemicDao = DBHelper.getDAO(context, AntiEpidemicCattle.class);
		try {
			antiEpidemicDao.delete(antiEpidemicDao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		SysUtils.deleteObj("ANTI_EPIDEMIC");

		Dao<Cattle, String> cattleDao = DBHelper.getDAO(context, Cattle.class);
		try {
			cattleDao.delete(cattleDao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		Dao<CureCattle, String> cureDao = DBHelper.getDAO(context, CureCattle.class);
		try {
			cureDao.delete(cureDao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		Dao<HealthCattle, String> healthDao = DBHelper.getDAO(context, HealthCattle.class);
		try {
			healthDao.delete(healthDao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		SysUtils.deleteObj("HEALTH_CARE");

		Dao<InReceiveCattle, String> inReceivedao = DBHelper.getDAO(context, InReceiveCattle.class);
		try {
			inReceivedao.delete(inReceivedao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		Dao<InTransferCattle, String> inTransferdao = DBHelper.getDAO(context, InTransferCattle.class);
		try {
			inTransferdao.delete(inTransferdao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		SysUtils.deleteObj("INTERNAL_DISPATCH_RECORD");

		Dao<Lose, String> loseDao = DBHelper.getDAO(context, Lose.class);
		try {
			loseDao.delete(loseDao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		Dao<SellCattle, String> sellDao = DBHelper.getDAO(context, SellCattle.class);
		try {
			sellDao.delete(sellDao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		Dao<SupplementListCattle, String> supplementDao = DBHelper.getDAO(context, SupplementListCattle.class);
		try {
			supplementDao.delete(supplementDao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		Dao<ReceiveCattle, String> transferTodao = DBHelper.getDAO(context, ReceiveCattle.class);
		try {
			transferTodao.delete(transferTodao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		Dao<TransferCattle, String> transferFromdao = DBHelper.getDAO(context, TransferCattle.class);
		try {
			transferFromdao.delete(transferFromdao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		SysUtils.deleteObj("EXTERNAL_DISPATCH_RECORD");

		Dao<WeightCattle, String> weightDao = DBHelper.getDAO(context, WeightCattle.class);
		try {
			weightDao.delete(weightDao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// RFID_LIST and FEED_LIST are passed to deleteObj after all tables are done.
		SysUtils.deleteObj("RFID_LIST");

		SysUtils.deleteObj("FEED_LIST");

		// Each preference gets its own edit and synchronous commit, six writes in all. The values
		// are set to empty strings rather than removed, so a later getString returns the empty
		// string, not its default.
		context.getSharedPreferences("AD-", Context.MODE_PRIVATE).edit()
				.putString("PEER_USERNAME", "").commit();
		context.getSharedPreferences("AD-", Context.MODE_PRIVATE).edit()
				.putString("PEER_GUID", "").commit();
		context.getSharedPreferences("AD-", Context.MODE_PRIVATE).edit()
				.putString("USER_GUID", "").commit();
		context.getSharedPreferences("AD-", Context.MODE_PRIVATE).edit()
				.putString("USER_INFO_NAME", "").commit();
		context.getSharedPreferences("AD-", Context.MODE_PRIVATE).edit()
				.putString("USER_INFO_TITLE", "").commit();
		context.getSharedPreferences("AD-", Context.MODE_PRIVATE).edit()
				.putString("USER_INFO_PASTURE", "").commit();
	}
}
