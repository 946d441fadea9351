/*
 * Sends currency requests: reading the balance, paging through change records and applying to
 * withdraw. Each call signs with the caller's secret and userId and posts once under the currency
 * module through a new BaseHttpClient.
 */
package com.ixviria.star.data.api;

import com.ixviria.star.data.bean.RMBChangeRecordInfoGroup;
import com.ixviria.star.data.net.BaseHttpClient;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.net.SignedParams;
import com.ixviria.star.data.d.b.spec.CodeMsgSpec;
import com.ixviria.star.data.d.b.spec.GsonSpec;
import com.ixviria.star.data.d.b.spec.JsonRawSpec;

public class CurrencyApi {
	/* 查询钱币余额 */
	public static void getMyCurrencyBalance(int requestId,
			ResponseCallback callback, String secret, int userId) {
		// JsonRawSpec is given the key rmb instead of a bean class.
		JsonRawSpec spec = new JsonRawSpec(requestId, "rmb");
		spec.setApiVersion(BaseHttpClient.defaultVersion);
		BaseHttpClient client = new BaseHttpClient(spec);

		SignedParams p = new SignedParams(true, secret);
		p.put("userId", userId);
		client.postWithSession("currency", "get_my_currency_balance", p,
				callback);
	}

	/* 查询我的钱币变化记录列表 */
	public static void listMyRmbChangeRecord(int requestId,
			ResponseCallback callback, String secret, int userId,
			int currencyId, long startPos, int count) {
		GsonSpec spec = new GsonSpec(requestId, RMBChangeRecordInfoGroup.class);
		spec.setApiVersion(BaseHttpClient.defaultVersion);
		BaseHttpClient client = new BaseHttpClient(spec);

		SignedParams p = new SignedParams(true, secret);
		p.put("userId", userId);
		// The currencyId argument is sent under the key changeType, startPos under lastMinId, and
		// count sets the page size.
		p.put("changeType", currencyId);
		p.put("lastMinId", startPos);
		p.put("count", count);
		client.postWithSession("currency", "list_my_rmb_change_record", p,
				callback);
	}

	/*  申请提现 */
	public static void applyDrawRmb(int requestId,
			ResponseCallback callback, String secret, int userId,
			String accountNumber, int rmb) {
		// The withdrawal sets no API version. rmb is an int amount and accountNumber is sent as
		// given.
		CodeMsgSpec spec = new CodeMsgSpec(requestId);
		BaseHttpClient client = new BaseHttpClient(spec);

		SignedParams p = new SignedParams(true, secret);
		p.put("userId", userId);
		p.put("accountNumber", accountNumber);
		p.put("rmb", rmb);
		client.postWithSession("currency", "apply_draw_rmb", p, callback);
	}

}
