/*
 * Stand-in for the content server the app calls, which can't be had here. A JDK HttpsServer on
 * 127.0.0.1:443 answers every host name in stubs/server/hosts from the data set in data.json:
 * pages, search, tags, rankings, keywords, favourites per member, tickets per user, reports,
 * play lines, episodes and HLS playlists. Images all answer with placeholder.png; no video files
 * are held, so video URLs answer 404.
 * Sign-in (login, register, retrieve) is a plain stand-in that keeps this run's users, and
 * user_checker.php, the VIP licence check, always refuses: no VIP time.
 */
package com.example.standin

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object StandIn {
    private const val PAGE_SIZE = 4
    private val dir = File(System.getProperty("standin.dir", "stubs/server"))
    private val gson = Gson()

    private lateinit var data: JsonObject

    /** The versionCode update.json announces. */
    var versionCode: Int
        get() = data["update"].asJsonObject["versionCode"].asInt
        set(value) = data["update"].asJsonObject.addProperty("versionCode", value)

    /** Each request as "host/path?query", oldest first. */
    val requests = CopyOnWriteArrayList<String>()

    /**
     * Paths, by their last part, that the tests make fail: 0 closes the connection with no answer,
     * 1 answers 200 and drops the connection mid-body, any other code answers with a text body.
     */
    val faults = ConcurrentHashMap<String, Int>()

    private class User(val id: Int, val name: String, var password: String, val email: String) {
        var token = ""
    }

    private class Ticket(val id: Int, val userId: Int, val subject: String, val createdAt: String) {
        var status = "open"
        var viewed = 0
        val messages = mutableListOf<JsonObject>()
    }

    private val users = mutableListOf<User>()
    private val favourites = mutableMapOf<String, MutableSet<Int>>()
    private val tickets = mutableListOf<Ticket>()
    private var nextMessageId = 1
    private var server: HttpsServer? = null

    @Synchronized
    fun start() {
        if (server != null) return
        data = JsonParser.parseReader(File(dir, "data.json").reader()).asJsonObject
        val keyStore = KeyStore.getInstance("JKS")
        val password = "changeit".toCharArray()
        FileInputStream(System.getProperty("standin.keystore", "target/standin.jks")).use { keyStore.load(it, password) }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keys.init(keyStore, password)
        val ssl = SSLContext.getInstance("TLS")
        ssl.init(keys.keyManagers, null, null)
        // sets up the JDK's TLS before Robolectric installs Conscrypt as a security provider
        ssl.createSSLEngine()
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0).apply {
            httpsConfigurator = HttpsConfigurator(ssl)
            executor = Executors.newCachedThreadPool()
            createContext("/") { exchange ->
                try {
                    handle(exchange)
                } catch (e: Exception) {
                    send(exchange, 400, "text/plain", e.toString().toByteArray())
                } finally {
                    exchange.close()
                }
            }
            start()
        }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val host = exchange.requestHeaders.getFirst("Host")?.substringBefore(':') ?: ""
        val path = exchange.requestURI.path
        val query = parse(exchange.requestURI.rawQuery)
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        requests.add("$host$path" + (exchange.requestURI.rawQuery?.let { "?$it" } ?: ""))
        val form = if (exchange.requestHeaders.getFirst("Content-Type")?.contains("form") == true) parse(body) else emptyMap()
        val params = query + form
        when (val fault = faults[path.substringAfterLast('/')]) {
            null -> {}
            0 -> return
            1 -> return exchange.sendResponseHeaders(200, 100).also { exchange.responseBody.write("[".toByteArray()) }
            else -> return send(exchange, fault, "text/plain", "error".toByteArray())
        }

        val answer: Any? = synchronized(this) { route(path, params, body) }
        when (answer) {
            null -> send(exchange, 404, "text/plain", "not found".toByteArray())
            is ByteArray -> send(exchange, 200, "image/png", answer)
            is Playlist -> send(exchange, 200, "application/vnd.apple.mpegurl", answer.text.toByteArray())
            is String -> send(exchange, 200, "text/plain; charset=utf-8", answer.toByteArray())
            else -> send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).toByteArray())
        }
    }

    private class Playlist(val text: String)

    private fun route(path: String, p: Map<String, String>, body: String): Any? {
        val name = path.substringAfterLast('/')
        val int = { key: String -> p[key]?.toIntOrNull() ?: 0 }
        return when {
            path.endsWith(".webp") -> File(dir, "placeholder.png").readBytes()
            path == "/update.json" -> data["update"]
            // pages: list/3_2.json, dmlist/1_1.json, freelist/free_1.json
            path.startsWith("/list/") -> pageOf(items("comics") { it["classid"].asInt == name.classId() }, name.page())
            path.startsWith("/dmlist/") -> pageOf(items("anime") { it["classid"].asInt == name.classId() }, name.page())
            path.startsWith("/freelist/") -> pageOf(items("free") { true }, name.page())
            name == "search.php" -> pageOf(search("comics", p["keyword"]), int("page"))
            name == "dmsearch.php" -> pageOf(search("anime", p["keyword"]), int("page"))
            name == "freesearch.php" -> pageOf(search("free", p["keyword"]), int("page"))
            name == "tags_comic.php" -> pageOf(tagged("comics", int("tag_id")), int("page"))
            name == "tags_anime.php" -> pageOf(tagged("anime", int("tag_id")), int("page"))
            name == "tags_free.php" -> pageOf(tagged("free", int("tag_id")), int("page"))
            name == "hot_tags.json" -> hotTags("comicTags", "comics")
            name == "hot_dmtags.json" -> hotTags("animeTags", "anime")
            name == "hot_freetags.json" -> hotTags("freeTags", "free")
            name == "keyword.php" || name == "dmkeyword.json" || name == "freekeyword.json" ->
                mapOf("keywords" to data["keywords"].asJsonObject[name.substringBefore('.')])
            name.endsWith(".json") && data["rankings"].asJsonObject.has(name.removeSuffix(".json")) -> ranking(name.removeSuffix(".json"))
            // favourites: check answers favorited or not_favorited, add and remove answer success
            name == "fava.php" -> favourite("comics", p)
            name == "dmfava.php" -> favourite("anime", p)
            name == "freefava.php" -> favourite("free", p)
            name == "myfava.php" -> pageOf(favourites("comics", int("member_id")), int("page"))
            name == "mydmfava.php" -> pageOf(favourites("anime", int("member_id")), int("page"))
            name == "myfreefava.php" -> pageOf(favourites("free", int("member_id")), int("page"))
            name == "removefava.php" -> removed("comics", int("member_id"), int("comic_id"))
            name == "removedmfava.php" -> removed("anime", int("member_id"), int("anime_id"))
            name == "removefreefava.php" -> removed("free", int("member_id"), int("free_id"))
            name == "report.php" || name == "dmreport.php" -> if (int("rid") in 1..3 && int("dmid") > 0) "success" else null
            // play lines, episodes and the media they point at
            name == "vodurl.php" -> find("anime", int("dmid"))?.let {
                mapOf("vod_url" to "https://media.example/vod/${it["id"]}/hevc.mp4",
                    "h264_url" to "https://media.example/vod/${it["id"]}/h264.mp4")
            }
            name == "free_lines.php" -> find("free", int("anime_id"))?.let { lines(it) }
            name == "free_episodes.php" -> find("free", int("anime_id"))?.let { episodes(it, int("line")) }
            path.startsWith("/hls/") && name.endsWith(".m3u8") ->
                Playlist("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\n${name.removeSuffix(".m3u8")}.ts\n#EXT-X-ENDLIST\n")
            // sign-in and the licence check
            name == "login.php" -> login(p)
            name == "register.php" -> register(p)
            name == "retrieve.php" -> retrieve(p)
            name == "user_checker.php" -> mapOf("usertime" to 0, "token" to (users.find { it.id == int("userid") }?.token ?: ""))
            // tickets
            name == "user_tickets.php" -> mapOf("status" to "success", "tickets" to tickets.filter { it.userId == int("user_id") }.map { it.json() })
            name == "ticket_messages.php" -> tickets.find { it.id == int("ticket_id") }?.let {
                it.viewed = 0
                mapOf("status" to "success", "messages" to it.messages)
            }
            name == "create_ticket.php" -> createTicket(JsonParser.parseString(body).asJsonObject)
            name == "send_message.php" -> sendMessage(JsonParser.parseString(body).asJsonObject)
            name == "delete_ticket.php" -> deleteTicket(JsonParser.parseString(body).asJsonObject)
            else -> null
        }
    }

    private fun String.classId() = substringBefore('_').toIntOrNull()

    private fun String.page() = substringAfter('_').substringBefore('.').toIntOrNull() ?: 0

    private fun items(kind: String, keep: (JsonObject) -> Boolean) =
        data[kind].asJsonArray.map { it.asJsonObject }.filter(keep)

    private fun find(kind: String, id: Int) = items(kind) { it["id"].asInt == id }.firstOrNull()

    private fun search(kind: String, keyword: String?) =
        if (keyword.isNullOrBlank()) emptyList() else items(kind) { it["title"].asString.contains(keyword.trim(), ignoreCase = true) }

    private fun tagged(kind: String, tagId: Int) =
        items(kind) { item -> item["tags"].asJsonArray.any { it.asJsonObject["id"].asInt == tagId } }

    private fun pageOf(list: List<JsonElement>, page: Int): Map<String, Any> {
        val totalPages = (list.size + PAGE_SIZE - 1) / PAGE_SIZE
        return mapOf("data" to list.drop((page.coerceAtLeast(1) - 1) * PAGE_SIZE).take(PAGE_SIZE), "totalPages" to totalPages)
    }

    private fun ranking(name: String): List<JsonObject> {
        val kind = when {
            name.startsWith("dm") -> "anime"
            name.startsWith("free") && name != "free" -> "free"
            else -> "comics"
        }
        return data["rankings"].asJsonObject[name].asJsonArray.mapNotNull { find(kind, it.asInt) }
    }

    private fun hotTags(tags: String, kind: String) = data[tags].asJsonArray.map {
        val tag = it.asJsonObject.deepCopy()
        tag.addProperty("count", tagged(kind, tag["id"].asInt).size)
        tag
    }.sortedByDescending { it["count"].asInt }

    private fun favourite(kind: String, p: Map<String, String>): String? {
        val member = p["member_id"]?.toIntOrNull() ?: return null
        val id = p["news_id"]?.toIntOrNull()?.takeIf { find(kind, it) != null } ?: return null
        val set = favourites.getOrPut("$kind/$member") { linkedSetOf() }
        return when (p["action"]) {
            "check" -> if (id in set) "favorited" else "not_favorited"
            "remove" -> if (set.remove(id)) "success" else "not_favorited"
            else -> if (set.add(id)) "success" else "favorited"
        }
    }

    private fun favourites(kind: String, member: Int): List<JsonObject> =
        favourites["$kind/$member"].orEmpty().reversed().mapNotNull { find(kind, it) }

    private fun removed(kind: String, member: Int, id: Int) =
        if (favourites["$kind/$member"]?.remove(id) == true) mapOf("status" to 1, "msg" to "已取消收藏")
        else mapOf("status" to 0, "msg" to "未收藏")

    private fun lines(item: JsonObject): Map<String, Any> {
        val counts = item["episodes"].asJsonArray.map { it.asInt }
        return mapOf(
            "lines" to counts.indices.map { it + 1 },
            "linetxts" to data["lineNames"].asJsonArray.take(counts.size),
            "max_count" to counts.max(),
            "fend" to item["fend"].asInt
        )
    }

    private fun episodes(item: JsonObject, line: Int): List<Map<String, String>>? {
        val count = item["episodes"].asJsonArray.map { it.asInt }.getOrNull(line - 1) ?: return null
        return (1..count).map {
            mapOf("episode_num" to "第${it}集", "episode_url" to "https://media.example/hls/${item["id"]}/$line/$it.m3u8")
        }
    }

    private fun login(p: Map<String, String>): Map<String, Any> {
        val user = users.find { it.name == p["username"] }
        if (user == null || user.password != p["password"]) return mapOf("status" to 0, "message" to "用户名或密码错误")
        user.token = p["tokennum"] ?: ""
        return mapOf("status" to 1, "message" to "登录成功",
            "data" to mapOf("userid" to user.id, "username" to user.name, "email" to user.email, "level" to 1, "viptime" to 0))
    }

    private fun register(p: Map<String, String>): Map<String, Any> {
        val name = p["username"].orEmpty()
        val password = p["password"].orEmpty()
        return when {
            name.isBlank() || password.isBlank() -> mapOf("status" to 0, "message" to "用户名和密码不能为空")
            users.any { it.name == name } -> mapOf("status" to 0, "message" to "用户名已存在")
            else -> {
                users.add(User(users.size + 1, name, password, p["email"].orEmpty()))
                mapOf("status" to 1, "message" to "注册成功")
            }
        }
    }

    private fun retrieve(p: Map<String, String>): Map<String, Any> {
        val user = users.find { it.name == p["username"] } ?: return mapOf("status" to 0, "message" to "用户不存在")
        return when (p["action"]) {
            "verify" -> mapOf("status" to 1, "message" to "请输入注册邮箱和新密码")
            "reset" -> if (user.email.equals(p["email"], ignoreCase = true) && !p["password"].isNullOrBlank()) {
                user.password = p["password"]!!
                mapOf("status" to 1, "message" to "密码已重置")
            } else mapOf("status" to 0, "message" to "邮箱不正确")
            else -> mapOf("status" to 0, "message" to "未知操作")
        }
    }

    private fun Ticket.json() = mapOf("id" to id, "subject" to subject, "status" to status,
        "created_at" to createdAt, "viewed" to viewed, "message_count" to messages.size)

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date())

    private fun addMessage(ticket: Ticket, senderId: Int, admin: Boolean, text: String) {
        val sender = if (admin) "客服" else users.find { it.id == senderId }?.name ?: "用户$senderId"
        ticket.messages.add(gson.toJsonTree(mapOf("id" to nextMessageId++, "sender_id" to senderId,
            "sender_name" to sender, "message" to text, "created_at" to now())).asJsonObject)
        // a reply from support is unread for the user
        ticket.viewed = if (admin) 1 else ticket.viewed
        ticket.status = "open"
    }

    private fun createTicket(request: JsonObject): Map<String, String> {
        val userId = request["userId"]?.asInt ?: -1
        val subject = request["subject"]?.asString.orEmpty()
        val message = request["message"]?.asString.orEmpty()
        if (users.none { it.id == userId }) return mapOf("status" to "error", "message" to "请先登录")
        if (subject.isBlank() || message.isBlank()) return mapOf("status" to "error", "message" to "标题和内容不能为空")
        val ticket = Ticket((tickets.maxOfOrNull { it.id } ?: 0) + 1, userId, subject, now())
        addMessage(ticket, userId, false, message)
        tickets.add(ticket)
        return mapOf("status" to "success", "message" to "工单已提交")
    }

    private fun sendMessage(request: JsonObject): Map<String, String> {
        val ticket = tickets.find { it.id == request["ticket_id"]?.asInt }
            ?: return mapOf("status" to "error", "message" to "工单不存在")
        val text = request["message"]?.asString.orEmpty()
        if (text.isBlank()) return mapOf("status" to "error", "message" to "消息不能为空")
        addMessage(ticket, request["sender_id"]?.asInt ?: -1, request["is_admin"]?.asBoolean == true, text)
        return mapOf("status" to "success", "message" to "发送成功")
    }

    private fun deleteTicket(request: JsonObject): Map<String, String> {
        val ticket = tickets.find { it.id == request["ticketId"]?.asInt && it.userId == request["userId"]?.asInt }
            ?: return mapOf("status" to "error", "message" to "工单不存在")
        tickets.remove(ticket)
        return mapOf("status" to "success", "message" to "工单已删除")
    }

    private fun parse(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun send(exchange: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    @JvmStatic
    fun main(args: Array<String>) {
        start()
        println("stand-in server listening on 127.0.0.1:443")
    }
}
