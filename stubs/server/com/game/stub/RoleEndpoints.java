/*
 * Part of the platform server stand-in (see PlatformServer): the game's role reports, kept per
 * user, and the client logs that the SDK's crash handler uploads.
 */
package com.game.stub;

import org.json.JSONObject;

import java.util.ArrayList;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RoleEndpoints {
    /** Roles by user id (mem_id); each user's roles by "serverId/roleId", the latest report of each. */
    public final Map<String, Map<String, JSONObject>> roles = Collections.synchronizedMap(new HashMap<String, Map<String, JSONObject>>());
    /** Client logs received, decoded, in order. */
    public final List<String> clientLogs = Collections.synchronizedList(new ArrayList<String>());

    static RoleEndpoints register(final PlatformServer server) {
        final RoleEndpoints endpoints = new RoleEndpoints();
        // The SDK sends the server id as productname, the server name as server, the role id as
        // productdesc, the role name as role and the level as attach.
        server.route("/sdk/user/addUserRole.php", request -> {
            String user = request.get("userid");
            if (server.login.byMemId(user) == null) {
                return PlatformServer.fail(user.isEmpty() ? "请先登录" : "用户不存在");
            }
            JSONObject role = new JSONObject()
                    .put("serverId", request.get("productname"))
                    .put("serverName", request.get("server"))
                    .put("roleId", request.get("productdesc"))
                    .put("roleName", request.get("role"))
                    .put("roleLevel", request.get("attach"));
            Map<String, JSONObject> userRoles;
            synchronized (endpoints.roles) {
                userRoles = endpoints.roles.computeIfAbsent(user, key -> new LinkedHashMap<String, JSONObject>());
                userRoles.put(role.getString("serverId") + "/" + role.getString("roleId"), role);
            }
            return PlatformServer.ok("角色上报成功", new JSONObject().put("roles", userRoles.size()));
        });
        server.route("/sdk/addclientlog.php", request -> {
            if (server.apps.get(request.get("app_id")) == null) {
                return PlatformServer.fail("应用不存在");
            }
            endpoints.clientLogs.add(new String(Base64.getMimeDecoder().decode(request.get("msg")), StandardCharsets.UTF_8));
            return PlatformServer.ok("", null);
        });
        return endpoints;
    }
}
