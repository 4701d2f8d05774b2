/*
 * Holds one shared Retrofit instance with a Gson converter and hands out one service proxy per
 * endpoint interface, all on the same base URL. Retrofit is built when the object is first
 * touched. Each proxy is then created by the synchronized lazy delegate on its first read and
 * reused after that, so callers just read a property instead of building clients.
 */
package com.example.aoedm.DataClass

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    /**
     * Relative paths in the service annotations, such as search.php, resolve against this;
     * Retrofit rejects a base URL that does not end in a slash.
     */
    private const val BASE_URL = "https://api.service.example/"

    // --- Retrofit 单例 ---
    private val retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    // --- 漫画
    val listApiService: ListApiService by lazy {
        // retrofit.create builds a dynamic proxy that turns each annotated method call into an
        // HTTP request.
        retrofit.create(ListApiService::class.java)
    }

    // 搜索
    val searchApiService: SearchApiService by lazy {
        retrofit.create(SearchApiService::class.java)
    }

    val tagsApiService: TagsApiService by lazy {
        retrofit.create(TagsApiService::class.java)
    }

    // 获取积赞列表
    val myfavaApiService: MyFavaApiService by lazy {
        retrofit.create(MyFavaApiService::class.java)
    }


    // --- 工单
    val ticketService: TicketService by lazy {
        retrofit.create(TicketService::class.java)
    }

    // --- 爆漫
    val dmListApiService: DmListApiService by lazy {
        retrofit.create(DmListApiService::class.java)
    }

    // 搜索
    val dmSearchApiService: DmSearchApiService by lazy {
        retrofit.create(DmSearchApiService::class.java)
    }

    val dmTagsApiService: DmTagsApiService by lazy {
        retrofit.create(DmTagsApiService::class.java)
    }

    // 获取积赞列表
    val myDmFavaApiService: MyDmFavaApiService by lazy {
        retrofit.create(MyDmFavaApiService::class.java)
    }

    // --- 免费漫画
    val freeListApiService: FreeListApiService by lazy {
        retrofit.create(FreeListApiService::class.java)
    }

    // 搜索
    val freeSearchApiService: FreeSearchApiService by lazy {
        retrofit.create(FreeSearchApiService::class.java)
    }

    val freeTagsApiService: FreeTagsApiService by lazy {
        retrofit.create(FreeTagsApiService::class.java)
    }

    // 获取积赞列表
    val myFreeFavaApiService: MyFreeFavaApiService by lazy {
        retrofit.create(MyFreeFavaApiService::class.java)
    }

}
