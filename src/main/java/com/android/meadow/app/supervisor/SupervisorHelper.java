/*
 * Builds and sends the GET requests behind the supervisor screens and the cattle lookups. Each
 * static method creates an AuthedHttpRequest from a GET config, a relative path and the class the
 * reply is read into. It adds a query parameter only for each argument that is not null. It then
 * hands the request, with the caller's listener, to the HTTP handler held by the ServiceContainer
 * singleton. Nothing is returned, so the result reaches the caller only through the listener, and
 * the methods keep no state of their own.
 */
package com.android.meadow.app.supervisor;

import android.content.Context;

import com.android.meadow.app.data.CattleInformation;
import com.android.meadow.app.data.CattleList;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.SupervisorStock;
import com.android.meadow.app.data.SupervisorSummary;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.http.AuthedHttpRequest;
import com.android.meadow.services.http.HttpConfig;
import com.android.meadow.services.http.RequestListener;

public class SupervisorHelper {

	// 根据RFID或业务编码查询牛只详情 =========================

	public static void cattleDetail(Context ctx, String rfidOrBusinessCode, RequestListener listener) {

		// The reply is read into DetailCattle. cattleList calls the same path but sends ownerId
		// and reads the reply as CattleList, so the parameter name and result class are what tell
		// the two calls apart.
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "api/Cattle",
				DetailCattle.class);

		// A null code sends the request with no rfidOrBusinessCode parameter at all, not with an
		// empty value.
		if (rfidOrBusinessCode != null) {
			request.addParameter("rfidOrBusinessCode", rfidOrBusinessCode);
		}

		// All handling of the result is left to the listener. This method returns nothing.
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}

	// 按所有者列出牛只信息 =========================

	public static void cattleList(Context ctx, String ownerId, RequestListener listener) {

		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "api/Cattle",
				CattleList.class);

		// A null ownerId sends api/Cattle with no filter.
		if (ownerId != null) {
			request.addParameter("ownerId", ownerId);
		}

		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}

	// 获取牛只详细信息
	public static void cattleInformation(Context ctx, String key, RequestListener listener) {

		// Unlike cattleDetail, this reads from a .json path into CattleInformation, yet it sends
		// its key under the same rfidOrBusinessCode name.
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "cattle/cattleInfo.json",
				CattleInformation.class);

		if (key != null) {
			request.addParameter("rfidOrBusinessCode", key);
		}

		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}

	// 监管机构——首页汇总 =================================

	public static void summary(Context ctx, RequestListener listener) {
		// Takes no query parameters. SupervisorSummaryActivity fills its counters from the
		// SupervisorSummary read here.
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(),
				"api/Report/Home", SupervisorSummary.class);

		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
	// 监管机构——库存及供需信息 =================================

	public static void stock(Context ctx, RequestListener listener) {
		// SupervisorSummaryActivity calls this when its stock text is tapped. It passes the
		// SupervisorStock result on to SupervisorStockActivity through an intent.
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(),
				"api/Report/SupplyAndDemand", SupervisorStock.class);

		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
	// 监管机构——养殖牛户列表（及其存栏信息）=================================

	public static void farmerList(Context ctx, RequestListener listener) {
		// Sends no filter, so this is the same request as farmerListByKeyword with a null keyword.
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(),
				"api/Report/Cattleman", SupervisorFarmerList.class);

		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
	
	public static void farmerListByKeyword(Context ctx, String keyword, RequestListener listener) {
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(),
				"api/Report/Cattleman", SupervisorFarmerList.class);
		
		if (keyword != null) {
			// The search text is sent under the name criteria, the same name the pasture and
			// employee searches use.
			request.addParameter("criteria", keyword);
		}

		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}

	// 监管机构——草场列表（及其存栏信息）=================================

	public static void pastureList(Context ctx, RequestListener listener) {
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(),
				"api/Report/Pasture", SupervisorPastureList.class);

		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
	
	/**
	 * With a null keyword this sends exactly what pastureList sends.
	 */
	public static void pastureListByKeyword(Context ctx, String keyword, RequestListener listener) {
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(),
				"api/Report/Pasture", SupervisorPastureList.class);
		
		if (keyword != null) {
			request.addParameter("criteria", keyword);
		}

		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}

	// 监管机构——员工列表=================================

	public static void employeeList(Context ctx, String pasture, RequestListener listener) {
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(),
				"api/Report/Employee", SupervisorEmployeeList.class);

		// When pasture is null, no filter is sent and the employee report is requested unfiltered.
		if (pasture != null) {
			request.addParameter("pasture", pasture);
		}
		
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
	
	/**
	 * Either filter may be null and is then left out. With both null, this matches
	 * employeeList(ctx, null, listener).
	 */
	public static void employeeListByKeyword(Context ctx, String pasture, String keyword, RequestListener listener) {
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(),
				"api/Report/Employee", SupervisorEmployeeList.class);

		if (pasture != null) {
			request.addParameter("pasture", pasture);
		}
		
		if (keyword != null) {
			request.addParameter("criteria", keyword);
		}

		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
	
	// 关于 病死、出售、转出、转入信息图表
	public static void sicknessRecord(Context ctx, String from, String to, RequestListener listener) {
		
		// The from and to strings are sent as given, with no parsing. Either one may be null and
		// is then omitted. The five record methods differ only in path, and all of them read into
		// SupervisorChartResultList.
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(),
				"api/Report/MonthlyOfSick", SupervisorChartResultList.class);
		
		if (from != null) {
			request.addParameter("from", from);
		}
		
		if (to != null) {
			request.addParameter("to", to);
		}
		
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
		
	}
	
	public static void deathRecord(Context ctx, String from, String to, RequestListener listener) {
		// Same parameters and result type as sicknessRecord, sent to the demise report.
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(),
				"api/Report/MonthlyOfDemise", SupervisorChartResultList.class);
		
		if (from != null) {
			request.addParameter("from", from);
		}
		
		if (to != null) {
			request.addParameter("to", to);
		}
		
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
	
	public static void soldRecord(Context ctx, String from, String to, RequestListener listener) {
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(),
				"api/Report/MonthlyOfSale", SupervisorChartResultList.class);
		
		if (from != null) {
			request.addParameter("from", from);
		}
		
		if (to != null) {
			request.addParameter("to", to);
		}
		
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
	
	public static void transferInRecord(Context ctx, String from, String to, RequestListener listener) {
		// Same pattern, sent to the transfer-in report.
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(),
				"api/Report/MonthlyOfTransferIn", SupervisorChartResultList.class);
		
		if (from != null) {
			request.addParameter("from", from);
		}
		
		if (to != null) {
			request.addParameter("to", to);
		}
		
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
	
	public static void transferOutRecord(Context ctx, String from, String to, RequestListener listener) {
		// Same pattern, sent to the transfer-out report.
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(),
				"api/Report/MonthlyOfTransferOut", SupervisorChartResultList.class);
		
		if (from != null) {
			request.addParameter("from", from);
		}
		
		if (to != null) {
			request.addParameter("to", to);
		}
		
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
}
