/*
 * Sends the app's score service calls as JSON POST requests. Each public method follows one path:
 * stamp the request with a uuid from Security and a hash computed from that uuid, add the current
 * category id for most calls, serialise with the shared Gson instance, then hand the body,
 * endpoint URL and expected reply class to a new BaseRequest whose listeners receive the result.
 * The base URL is a static field shared by every instance. Only userLogin changes it, so calls
 * made before a login use the default and calls after it use whatever login chose.
 */
package az.ustad.english.webmodel;

import az.ustad.english.Service.UtilHelper;
import az.ustad.english.volley.BaseRequest;

import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.facebook.HttpMethod;
import com.google.gson.Gson;

public class WebServiceClientVolley {
	
	 /**
	  * Each constant holds a base address ending in a slash, so an endpoint name can be appended
	  * directly. toString returns that address, not the constant's name.
	  */
	 private enum EnumWebservices {
		 	LOCAL_TEST("http://localhost:28080/score2/service/scoreapi/"),
		 	REMOTE_TEST("http://203.0.113.10/r/scoreapi2/service/scoreapi/"),
		    REMOTE_REALTEST("http://203.0.113.10/scoreapi2/service/scoreapi/"),
	        AZURE_TEST("http://www.score-host.example/r/scoreapi2/service/scoreapi/"),
	        AZURE_REAL("https://www.score-host.example/scoreapi2/service/scoreapi/");

	        private final String name;       

	        private EnumWebservices(String s) {
	            name = s;
	        }

	        @Override
	        public String toString() {
	           return name;
	        }
	    }
	private static final Gson gson = new Gson();

	/**
	 * This field is static and mutable. It starts at the last enum constant and is reassigned only
	 * in userLogin, after which every instance and every later call sees the new value.
	 */
	private static String WEBSERVICE_URL = EnumWebservices.AZURE_REAL.toString();
	
	

	public void addScore(PwmReqAddScore pwmReqAddScore,
			Listener<PwmRespAddScore> successListener,
			ErrorListener errorListener) {
		// The uuid must be set before the hash, because the hash is computed from getUuid() on the
		// same request. Swapping these two lines would hash the previous uuid.
		pwmReqAddScore.setUuid(Security.getUuid());
		pwmReqAddScore.setHash(Security.getHash(pwmReqAddScore.getUuid()));
		pwmReqAddScore.setCategoryId(UtilHelper.GetCurrentCategoryId());
		
		String jsonInput = gson.toJson(pwmReqAddScore);
		BaseRequest<PwmRespAddScore> request =new BaseRequest<PwmRespAddScore>(); 
		// Passing PwmRespAddScore.class ties the reply type to the success listener's type
		// parameter.
		request.Execute(HttpMethod.POST, WEBSERVICE_URL+"addScore", jsonInput,PwmRespAddScore.class,successListener, errorListener);

	}
	
	
	

	public void userLogin(PwmReqUserLogin pwmReqUserLogin,
			Listener<PwmRespUserLogin> successListener,
			ErrorListener errorListener) {
		// A configured service URL replaces the base only if it is non-null and longer than 20
		// characters. For example, a 15-character value, or no value at all, resets the base to
		// the last enum constant. The result stays in effect for all later calls on any instance.
		String surl= UtilHelper.GetServiceUrl();
		if (surl!=null && surl.length()>20){
			WEBSERVICE_URL=surl;
		}else {
			WEBSERVICE_URL = EnumWebservices.AZURE_REAL.toString();
		}
		pwmReqUserLogin.setUuid(Security.getUuid());
		pwmReqUserLogin.setHash(Security.getHash(pwmReqUserLogin.getUuid()));
		pwmReqUserLogin.setCategoryId(UtilHelper.GetCurrentCategoryId());
		String jsonInput = gson.toJson(pwmReqUserLogin);
		BaseRequest<PwmRespUserLogin> request =new BaseRequest<PwmRespUserLogin>(); 
		request.Execute(HttpMethod.POST, WEBSERVICE_URL+"userLogin", jsonInput,PwmRespUserLogin.class,successListener, errorListener);
		
	}
	
	public void getTopScore(PwmReqGetTopRating pwmReqGetTopRating,
			Listener<PwmRespGetTopRating> successListener,
			ErrorListener errorListener) {
		// Same stamping as addScore. getTopScore and getTopRecord send the same request and reply
		// types and differ only in the endpoint name.
		pwmReqGetTopRating.setUuid(Security.getUuid());
		pwmReqGetTopRating.setHash(Security.getHash(pwmReqGetTopRating.getUuid()));
		pwmReqGetTopRating.setCategoryId(UtilHelper.GetCurrentCategoryId());
		String jsonInput = gson.toJson(pwmReqGetTopRating);
		BaseRequest<PwmRespGetTopRating> request =new BaseRequest<PwmRespGetTopRating>(); 
		request.Execute(HttpMethod.POST, WEBSERVICE_URL+"getTopScore", jsonInput,PwmRespGetTopRating.class,successListener, errorListener);
	}
	
	public void getTopRecord(PwmReqGetTopRating pwmReqGetTopRating,
			Listener<PwmRespGetTopRating> successListener,
			ErrorListener errorListener) {
		pwmReqGetTopRating.setUuid(Security.getUuid());
		pwmReqGetTopRating.setHash(Security.getHash(pwmReqGetTopRating.getUuid()));
		pwmReqGetTopRating.setCategoryId(UtilHelper.GetCurrentCategoryId());
		String jsonInput = gson.toJson(pwmReqGetTopRating);
		BaseRequest<PwmRespGetTopRating> request =new BaseRequest<PwmRespGetTopRating>(); 
		request.Execute(HttpMethod.POST, WEBSERVICE_URL+"getTopRecord", jsonInput,PwmRespGetTopRating.class,successListener,errorListener);
	}
	
	public void getFriendsData(PwmReqGetFriendsData pwmReqGetFriendsData,
			Listener<PwmRespGetFriendsData> successListener,
			ErrorListener errorListener) {
	
		pwmReqGetFriendsData.setUuid(Security.getUuid());
		pwmReqGetFriendsData.setHash(Security.getHash(pwmReqGetFriendsData.getUuid()));
		pwmReqGetFriendsData.setCategoryId(UtilHelper.GetCurrentCategoryId());
		String jsonInput = gson.toJson(pwmReqGetFriendsData);
		BaseRequest<PwmRespGetFriendsData> request =new BaseRequest<PwmRespGetFriendsData>(); 
		request.Execute(HttpMethod.POST, WEBSERVICE_URL+"getFriendsData", jsonInput,PwmRespGetFriendsData.class,successListener, errorListener);
	}
	
	public void insertFriends(PwmReqInsertFriends pwmReqInsertFriends,
			Listener<PwmStatus> successListener,
			ErrorListener errorListener) {
		
		// Unlike the score and rating calls, this one sets no category id, and the reply is a bare
		// PwmStatus.
		pwmReqInsertFriends.setUuid(Security.getUuid());
		pwmReqInsertFriends.setHash(Security.getHash(pwmReqInsertFriends.getUuid()));
		String jsonInput = gson.toJson(pwmReqInsertFriends);
		BaseRequest<PwmStatus> request =new BaseRequest<PwmStatus>(); 
		request.Execute(HttpMethod.POST, WEBSERVICE_URL+"insertFriends", jsonInput,PwmStatus.class,successListener,errorListener);
	}
	
	public void updateCity(PwmReqUpdateCity pwmReqUpdateCity,
			Listener<PwmStatus> successListener, ErrorListener errorListener) {
		// This call also sends no category id, and its reply is only a PwmStatus.
		pwmReqUpdateCity.setUuid(Security.getUuid());
		pwmReqUpdateCity.setHash(Security.getHash(pwmReqUpdateCity.getUuid()));
		String jsonInput = gson.toJson(pwmReqUpdateCity);
		BaseRequest<PwmStatus> request =new BaseRequest<PwmStatus>(); 
		request.Execute(HttpMethod.POST, WEBSERVICE_URL+"updateCity", jsonInput,PwmStatus.class,successListener,errorListener);
		
	}
	
	public void updateLocation(PwmReqUpdateLocation pwmReqUpdateLocation,
			Listener<PwmStatus> successListener, ErrorListener errorListener) {
		pwmReqUpdateLocation.setUuid(Security.getUuid());
		pwmReqUpdateLocation.setHash(Security.getHash(pwmReqUpdateLocation.getUuid()));
		String jsonInput = gson.toJson(pwmReqUpdateLocation);
		BaseRequest<PwmStatus> request =new BaseRequest<PwmStatus>(); 
		request.Execute(HttpMethod.POST, WEBSERVICE_URL+"updateLocation", jsonInput,PwmStatus.class,successListener, errorListener);	
		
	}
	
	public void getLocTopRating(PwmReqGetLocTopRating pwmReqGetLocTopRating,
			Listener<PwmRespGetLocTopRating> successListener,
			ErrorListener errorListener) {
		pwmReqGetLocTopRating.setUuid(Security.getUuid());
		pwmReqGetLocTopRating.setHash(Security.getHash(pwmReqGetLocTopRating.getUuid()));
		pwmReqGetLocTopRating.setCategoryId(UtilHelper.GetCurrentCategoryId());
		String jsonInput = gson.toJson(pwmReqGetLocTopRating);
		BaseRequest<PwmRespGetLocTopRating> request =new BaseRequest<PwmRespGetLocTopRating>(); 
		// The endpoint name here is getLocTopScore rather than the method's name, so renaming one
		// does not rename the other.
		request.Execute(HttpMethod.POST, WEBSERVICE_URL+"getLocTopScore", jsonInput,PwmRespGetLocTopRating.class,successListener, errorListener);	
		
		
		
	}




	/**
	 * Reuses the top-rating request type, but the reply is a single PwmRespGetScorePosition rather
	 * than a list.
	 */
	public void getScorePosition(PwmReqGetTopRating pwmReqGetTopRating,
			Response.Listener<PwmRespGetScorePosition> successListener,
			ErrorListener errorListener) {
		pwmReqGetTopRating.setUuid(Security.getUuid());
		pwmReqGetTopRating.setHash(Security.getHash(pwmReqGetTopRating.getUuid()));
		pwmReqGetTopRating.setCategoryId(UtilHelper.GetCurrentCategoryId());
		String jsonInput = gson.toJson(pwmReqGetTopRating);
		BaseRequest<PwmRespGetScorePosition> request =new BaseRequest<PwmRespGetScorePosition>(); 
		request.Execute(HttpMethod.POST, WEBSERVICE_URL+"getScorePosition", jsonInput, PwmRespGetScorePosition.class,successListener, errorListener);	

		
	}
	
	
}
