/*
 * Declares the forced-update check: a POST whose query string selects the update_version call,
 * with the request sent as a Gson-serialized body.
 */
package com.prilaria.viewer;

import com.prilaria.viewer.model.ForcedUpdateResponse;
import com.prilaria.viewer.model.ForcedupdateRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WebApiService {


    @POST("RestApiController.php?api_call=update_version&app_type=document_viewer")
    Call<ForcedUpdateResponse> forcedUpdate(@Body ForcedupdateRequest request);

}
