package com.video.maker.videomakerpro.network

import ixbezo.cucumbering.data.network.model.ObjData
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/** The content server's list call (DataFetcher), in the form of the ads module's RemoteServices. */
interface RemoteServices {
    @FormUrlEncoded
    @POST
    fun getData(@Url url: String, @Field("datas") data: String, @Field("token") time: String): Call<ObjData?>
}
