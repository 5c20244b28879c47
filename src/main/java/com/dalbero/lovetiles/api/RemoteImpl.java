/*
 * Builds request descriptions for one HTTP endpoint without sending anything: each public method
 * fills a new xUtils RequestParams with a "por" code and its arguments, wraps it in a SendParams
 * set to POST and App.url, logs the fields, and returns it for the caller to send. The "por" value
 * is the main difference between requests, since all of them go to the same URL, though some codes
 * are shared by several builders. The singleton has no fields, so calls can come in any order.
 * Each call reads App.url, and informationApi also reads App.userName, at the moment it runs.
 */
package com.dalbero.lovetiles.api;

import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.util.LogUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class RemoteImpl {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * lazy-init check.
	 */
	private static RemoteImpl remoteImpl = new RemoteImpl();

	/**
	 * Private so the static field stays the only instance; the object has no fields, so sharing it
	 * carries no state from one builder call to the next.
	 */
	private RemoteImpl(){}


	/**
	 * Returns the same instance on every call.
	 */
	public static RemoteImpl getInstance() {
		return remoteImpl;
	}

	/**
	 * Puts the user name in the query string and the password in the request body under "pwd".
	 * Only the por code and user name are logged, not the password. If user_name is null, string
	 * concatenation makes the log read "--user_name--null".
	 */
	public SendParams loginApi(String user_name, String pwd) {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("por", "101");
		param.addQueryStringParameter("user_name", user_name);
		param.addBodyParameter("pwd", pwd);
		SendParams params = new SendParams();
		params.setMethod(HttpRequest.HttpMethod.POST);
		params.setUrl(App.url);
		params.setParams(param);
        LogUtil.e("--por=101");
        LogUtil.e("--user_name--" + user_name);
		return params;
	}

	/**
	 * Same layout as loginApi, including the password in the body under "pwd" and left out of the
	 * log; only the por code differs.
	 */
	public SendParams registerApi(String user_name, String pwd) {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("por", "100");
		param.addQueryStringParameter("user_name", user_name);
		param.addBodyParameter("pwd", pwd);
		SendParams params = new SendParams();
		params.setMethod(HttpRequest.HttpMethod.POST);
		params.setUrl(App.url);
		params.setParams(param);
        LogUtil.e("--por=100");
        LogUtil.e("--user_name--" + user_name);
		return params;
	}

	/**
	 * Takes no code argument; the only field sent besides por is the user name.
	 */
	public SendParams sendYanZhengMaApi(String user_name) {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("por", "102");
		param.addQueryStringParameter("user_name", user_name);
		SendParams params = new SendParams();
		params.setMethod(HttpRequest.HttpMethod.POST);
		params.setUrl(App.url);
		params.setParams(param);
        LogUtil.e("--por=102");
        LogUtil.e("--user_name--" + user_name);
		return params;
	}

	/**
	 * Unlike the password builders, the verification code goes in the query string, not the body,
	 * and it is also written to the log.
	 */
	public SendParams yanZhengmaApi(String user_name, String code) {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("por", "103");
		param.addQueryStringParameter("user_name", user_name);
		param.addQueryStringParameter("code", code);
		SendParams params = new SendParams();
		params.setMethod(HttpRequest.HttpMethod.POST);
		params.setUrl(App.url);
		params.setParams(param);
        LogUtil.e("--por=103");
        LogUtil.e("--user_name--" + user_name);
        LogUtil.e("--code--" + code);
		return params;
	}

	/**
	 * Sends the item id and type as query parameters. The five-argument overload reuses the same
	 * por code 104 and only adds img_id.
	 */
	public SendParams setCollectionApi(String user_name, String id, String type) {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("por", "104");
		param.addQueryStringParameter("user_name", user_name);
		param.addQueryStringParameter("id", id);
		param.addQueryStringParameter("type", type);
		SendParams params = new SendParams();
		params.setMethod(HttpRequest.HttpMethod.POST);
		params.setUrl(App.url);
		params.setParams(param);
        LogUtil.e("--por=104");
        LogUtil.e("--user_name--" + user_name);
        LogUtil.e("--id--" + id);
        LogUtil.e("--type--" + type);
		return params;
	}

    /**
     * Same as the four-parameter setCollectionApi plus an "img_id" query parameter, so the server
     * tells the two apart by whether img_id is present, not by por.
     */
    public SendParams setCollectionApi(String user_name, String id, String type, String img_id) {
        RequestParams param = new RequestParams();
        param.addQueryStringParameter("por", "104");
        param.addQueryStringParameter("user_name", user_name);
        param.addQueryStringParameter("id", id);
        param.addQueryStringParameter("type", type);
        param.addQueryStringParameter("img_id", img_id);
        SendParams params = new SendParams();
        params.setMethod(HttpRequest.HttpMethod.POST);
        params.setUrl(App.url);
        params.setParams(param);
        LogUtil.e("--por=104");
        LogUtil.e("--user_name--" + user_name);
        LogUtil.e("--id--" + id);
        LogUtil.e("--type--" + type);
        LogUtil.e("--img_id--" + img_id);
        return params;
    }

	/**
	 * Page size is always "10", and the caller supplies only the page number as a string. For
	 * example, collectionApi("u","1","2") yields por=105, user_name=u, type=1, pagenum=2,
	 * pagesize=10. The type value is sent but not logged.
	 */
	public SendParams collectionApi(String user_name, String type, String pagenum) {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("por", "105");
		param.addQueryStringParameter("user_name", user_name);
		param.addQueryStringParameter("type", type);
		param.addQueryStringParameter("pagenum", pagenum);
		param.addQueryStringParameter("pagesize", "10");
		SendParams params = new SendParams();
		params.setMethod(HttpRequest.HttpMethod.POST);
		params.setUrl(App.url);
		params.setParams(param);
        LogUtil.e("--por=105");
        LogUtil.e("--user_name--" + user_name);
        LogUtil.e("--pagenum--" + pagenum);
        LogUtil.e("--pagesize--10");
		return params;
	}

	/**
	 * The argument names do not match the wire keys: id is sent as "object_id", and isAll is sent
	 * as "type". Callers must pass the value the server expects for "type" through the isAll
	 * parameter.
	 */
	public SendParams cancleCollectionApi(String user_name, String id, String isAll,String content_type) {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("por", "106");
		param.addQueryStringParameter("user_name", user_name);
		param.addQueryStringParameter("object_id", id);
		param.addQueryStringParameter("type", isAll);
		param.addQueryStringParameter("content_type", content_type);
		SendParams params = new SendParams();
		params.setMethod(HttpRequest.HttpMethod.POST);
		params.setUrl(App.url);
		params.setParams(param);
        LogUtil.e("--por=106");
        LogUtil.e("--user_name--" + user_name);
        LogUtil.e("--object_id--" + id);
        LogUtil.e("--content_type--" + content_type);
		return params;
	}

    /**
     * Same key mapping as the four-argument cancleCollectionApi, with "img_id" added under the
     * same por code 106. This overload also logs the type value.
     */
    public SendParams cancleCollectionApi(String user_name, String id, String isAll, String content_type, String img_id) {
        RequestParams param = new RequestParams();
        param.addQueryStringParameter("por", "106");
        param.addQueryStringParameter("user_name", user_name);
        param.addQueryStringParameter("object_id", id);
        param.addQueryStringParameter("type", isAll);
        param.addQueryStringParameter("content_type", content_type);
        param.addQueryStringParameter("img_id", img_id);
        SendParams params = new SendParams();
        params.setMethod(HttpRequest.HttpMethod.POST);
        params.setUrl(App.url);
        params.setParams(param);
        LogUtil.e("--por=106");
        LogUtil.e("--user_name--" + user_name);
        LogUtil.e("--object_id--" + id);
        LogUtil.e("--type--" + isAll);
        LogUtil.e("--content_type--" + content_type);
        LogUtil.e("--img_id--" + img_id);
        return params;
    }
   /**
    * Uses por 106 like cancleCollectionApi but sends the id under the key "id" instead of
    * "object_id". The isAll-to-"type" mapping is the same, and all other fields match.
    */
   public SendParams cancleCollectionOtherApi(String user_name, String id, String isAll,String content_type) {
	   RequestParams param = new RequestParams();
	   param.addQueryStringParameter("por", "106");
	   param.addQueryStringParameter("user_name", user_name);
	   param.addQueryStringParameter("id", id);
	   param.addQueryStringParameter("type", isAll);
	   param.addQueryStringParameter("content_type", content_type);
	   SendParams params = new SendParams();
	   params.setMethod(HttpRequest.HttpMethod.POST);
	   params.setUrl(App.url);
	   params.setParams(param);
       LogUtil.e("--por=106");
       LogUtil.e("--user_name--" + user_name);
       LogUtil.e("--object_id--" + id);
       LogUtil.e("--content_type--" + content_type);
	   return params;
   }

	/**
	 * Both password entries go in the body as "pwdOne" and "pwdTwo" and are not logged. Nothing
	 * here checks that they are equal, so any match check has to happen before this call or on the
	 * server.
	 */
	public SendParams findPwdApi(String user_name, String pwd, String pwdSure) {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("por", "107");
		param.addQueryStringParameter("user_name", user_name);
		param.addBodyParameter("pwdOne", pwd);
		param.addBodyParameter("pwdTwo", pwdSure);
		SendParams params = new SendParams();
		params.setMethod(HttpRequest.HttpMethod.POST);
		params.setUrl(App.url);
		params.setParams(param);
        LogUtil.e("--por=107");
        LogUtil.e("--user_name--" + user_name);
		return params;
	} 

	/**
	 * Takes no arguments and sends only the por code, so every call builds an identical request.
	 */
	public SendParams helpPageApi() {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("por", "108");
		SendParams params = new SendParams();
		params.setMethod(HttpRequest.HttpMethod.POST);
		params.setUrl(App.url);
		params.setParams(param);
        LogUtil.e("--por=108");
		return params;
	}

	/**
	 * Sends only por and the user name. The argument is passed straight through, so a null or
	 * empty name reaches the request as given.
	 */
	public SendParams aboutApi(String userName) {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("por", "110");
		param.addQueryStringParameter("user_name", userName);
		SendParams params = new SendParams();
		params.setMethod(HttpRequest.HttpMethod.POST);
		params.setUrl(App.url);
		params.setParams(param);
        LogUtil.e("--por=110");
        LogUtil.e("--user_name--" + userName);
		return params;
	}

	/**
	 * Same shape as aboutApi, with the user name as the only argument; only the por code differs.
	 */
	public SendParams beHuiYuanApi(String userName) {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("por", "111");
		param.addQueryStringParameter("user_name", userName);
		SendParams params = new SendParams();
		params.setMethod(HttpRequest.HttpMethod.POST);
		params.setUrl(App.url);
		params.setParams(param);
        LogUtil.e("--por=111");
        LogUtil.e("--user_name--" + userName);
		return params;
	}

	/**
	 * The type is hard-coded to "1", so callers cannot vary it.
	 */
	public SendParams versionApi() {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("por", "112");
		param.addQueryStringParameter("type", "1");
		SendParams params = new SendParams();
		params.setMethod(HttpRequest.HttpMethod.POST);
		params.setUrl(App.url);
		params.setParams(param);
        LogUtil.e("--por=112");
        LogUtil.e("--type--1");
		return params;
	}

	/**
	 * A request with the por code alone and no other parameters.
	 */
	public SendParams firstPageApi() {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("por", "200");
		SendParams params = new SendParams();
		params.setMethod(HttpRequest.HttpMethod.POST);
		params.setUrl(App.url);
		params.setParams(param);
        LogUtil.e("--por=200");
		return params;
	}

	/**
	 * Like firstPageApi, this builds a request carrying only its por code.
	 */
	public SendParams showTingApi() {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("por", "201");
		SendParams params = new SendParams();
		params.setMethod(HttpRequest.HttpMethod.POST);
		params.setUrl(App.url);
		params.setParams(param);
        LogUtil.e("--por=201");
		return params;
	}

	/**
	 * The caller-supplied type is the only parameter added besides por.
	 */
	public SendParams orderPageApi(String type) {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("por", "202");
		param.addQueryStringParameter("type", type);
		SendParams params = new SendParams();
		params.setMethod(HttpRequest.HttpMethod.POST);
		params.setUrl(App.url);
		params.setParams(param);
        LogUtil.e("--por=202");
        LogUtil.e("--type--" + type);
		return params;
	}

	/**
	 * Query keys are added in the order pro, classid, type, which differs from the argument order
	 * (pro, type, classid); swapping type and classid at a call site would send each value under
	 * the wrong key. Page size is fixed at 10.
	 */
	public SendParams shopSecondListApi(String pro, String type, String classid, String pagenum) {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("por", "203");
		param.addQueryStringParameter("pro", pro);
		param.addQueryStringParameter("classid", classid);
		param.addQueryStringParameter("type", type);
		param.addQueryStringParameter("pagenum", pagenum);
		param.addQueryStringParameter("pagesize", "10");
		SendParams params = new SendParams();
		params.setMethod(HttpRequest.HttpMethod.POST);
		params.setUrl(App.url);
		params.setParams(param);
        LogUtil.e("--por=203");
        LogUtil.e("--pro--" + pro);
        LogUtil.e("--type--" + type);
        LogUtil.e("--classid--" + classid);
        LogUtil.e("--pagenum--" + pagenum);
        LogUtil.e("--pagesize--10");
		return params;
	}

	/**
	 * Note the argument order: id comes before username here, while showDetailApi takes the user
	 * name first.
	 */
	public SendParams shopDeatilApi(String id, String username) {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("por", "204");
		param.addQueryStringParameter("id", id);
		param.addQueryStringParameter("user_name", username);
		SendParams params = new SendParams();
		params.setMethod(HttpRequest.HttpMethod.POST);
		params.setUrl(App.url);
		params.setParams(param);
        LogUtil.e("--por=204");
        LogUtil.e("--user_name--" + username);
        LogUtil.e("--id--" + id);
		return params;
	}

	/**
	 * The pageno argument is sent under the key "pagenum", matching the other paged builders, with
	 * pagesize fixed at 10.
	 */
	public SendParams showListApi(String type, String userName, String pageno) {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("por", "206");
		param.addQueryStringParameter("type", type);
		param.addQueryStringParameter("user_name", userName);
		param.addQueryStringParameter("pagenum", pageno);
		param.addQueryStringParameter("pagesize", "10");
		SendParams params = new SendParams();
		params.setMethod(HttpRequest.HttpMethod.POST);
		params.setUrl(App.url);
		params.setParams(param);
        LogUtil.e("--por=206");
        LogUtil.e("--type--" + type);
        LogUtil.e("--user_name--" + userName);
        LogUtil.e("--pagenum--" + pageno);
        LogUtil.e("--pagesize--10");
		return params;
	}

	/**
	 * Takes username, type, id in that order and sends each under its own key.
	 */
	public SendParams showDetailApi(String username, String type, String id) {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("por", "207");
		param.addQueryStringParameter("user_name", username);
		param.addQueryStringParameter("type",type);
		param.addQueryStringParameter("id",id);
		SendParams params = new SendParams();
		params.setMethod(HttpRequest.HttpMethod.POST);
		params.setUrl(App.url);
		params.setParams(param);
        LogUtil.e("--por=207");
        LogUtil.e("--type--" + type);
        LogUtil.e("--user_name--" + username);
        LogUtil.e("--id--" + id);
		return params;
	}

	/**
	 * Sends only por 209 and the given type.
	 */
	public SendParams dingZhiLiuChengApi(String type) {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("por", "209");
		param.addQueryStringParameter("type",type);
		SendParams params = new SendParams();
		params.setMethod(HttpRequest.HttpMethod.POST);
		params.setUrl(App.url);
		params.setParams(param);
        LogUtil.e("--por=209");
        LogUtil.e("--type--" + type);
		return params;
	}

	/**
	 * The object and objectid arguments go out under the keys "object" and "objectid". Paging
	 * follows the shared pattern of a caller-supplied pagenum and a fixed pagesize of 10.
	 */
	public SendParams dingZhiListApi(String type, String object, String objectid, String pagenum) {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("por", "210");
		param.addQueryStringParameter("type", type);
		param.addQueryStringParameter("object",object);
		param.addQueryStringParameter("objectid",objectid);
		param.addQueryStringParameter("pagenum",pagenum);
		param.addQueryStringParameter("pagesize", "10");
		SendParams params = new SendParams();
		params.setMethod(HttpRequest.HttpMethod.POST);
		params.setUrl(App.url);
		params.setParams(param);
        LogUtil.e("--por=210");
        LogUtil.e("--type--" + type);
        LogUtil.e("--object--" + object);
        LogUtil.e("--objectid--" + objectid);
        LogUtil.e("--pagenum--" + pagenum);
        LogUtil.e("--pagesize--10");
		return params;
	}

	/**
	 * The search text is sent under the key "filed". For example, seachApi("tile","1") yields
	 * por=211, filed=tile, pagenum=1, pagesize=10.
	 */
	public SendParams seachApi(String text,String pagenum) {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("por", "211");
		param.addQueryStringParameter("filed",text);
		param.addQueryStringParameter("pagenum",pagenum);
		param.addQueryStringParameter("pagesize", "10");
		SendParams params = new SendParams();
		params.setMethod(HttpRequest.HttpMethod.POST);
		params.setUrl(App.url);
		params.setParams(param);
        LogUtil.e("--por=211");
        LogUtil.e("--filed--" + text);
        LogUtil.e("--pagenum--" + pagenum);
        LogUtil.e("--pagesize--10");
		return params;
	}

	/**
	 * Takes the same paging parameters as shopSecondListApi but only a type filter, with no pro or
	 * classid.
	 */
	public SendParams shopFirstListApi(String type,String pagenum) {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("por", "212");
		param.addQueryStringParameter("type",type);
		param.addQueryStringParameter("pagenum",pagenum);
		param.addQueryStringParameter("pagesize", "10");
		SendParams params = new SendParams();
		params.setMethod(HttpRequest.HttpMethod.POST);
		params.setUrl(App.url);
		params.setParams(param);
        LogUtil.e("--por=212");
        LogUtil.e("--type--" + type);
        LogUtil.e("--pagenum--" + pagenum);
        LogUtil.e("--pagesize--10");
		return params;
	}

	/**
	 * Does not take a user name argument; it reads App.userName at call time. If that field has
	 * not been set yet, whatever it holds is sent, and a null shows as "null" in the log.
	 */
	public SendParams informationApi(String pagenum) {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("por", "300");
		param.addQueryStringParameter("user_name",App.userName);
		param.addQueryStringParameter("pagenum",pagenum);
		param.addQueryStringParameter("pagesize", "10");
		SendParams params = new SendParams();
		params.setMethod(HttpRequest.HttpMethod.POST);
		params.setUrl(App.url);
		params.setParams(param);
        LogUtil.e("--por=300");
        LogUtil.e("--user_name--" + App.userName);
        LogUtil.e("--pagenum--" + pagenum);
        LogUtil.e("--pagesize--10");
		return params;
	}

	

}
