/*
 * Builds JSON chat messages for a live-room group and returns them as strings. Each public method
 * first gets a header from WrapperBasicJson, holding a random UUID id, the group id, a message
 * type and version "1.0". It then attaches the sender block from WrapperFromJson under "from",
 * fills a type-specific "body" object and serialises the result. A JSONException while filling the
 * body is printed and the method returns an empty string, so callers must treat "" as a failed
 * build.
 */
package id.vellatec.utils;

import android.text.TextUtils;

import id.vellatec.extension.FormatExtensionsKt;
import id.vellatec.model.LiveGoodsItem;
import id.vellatec.net.http.ColorConstants;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class WrapperMessage {


    public static String sendLiveRoomInfo(String icon, String owner, String title, String cover, String location, String rGroupId) {
        JSONObject body = new JSONObject();
        // A fresh UUID per call gives every message a distinct id, even when the same content is
        // sent twice.
        String id = getMsgId().toString();
        try {
            JSONObject message = WrapperBasicJson(id, "anchor_enter", "1.0", rGroupId);
            JSONObject from = WrapperFromJson();
            message.put("from", from);

            message.put("body", body);
            return message.toString();
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * 组装消息体 -- 房主发言
     *
     * @param message 内容
     * @param rGroupId
     */
    public static String ownerSendMsg(String message, String rGroupId, String owner) {
        JSONObject body = new JSONObject();
        String id = getMsgId().toString();
        try {
            JSONObject message1 = WrapperBasicJson(id, "anchor_comment", "1.0", rGroupId);
            JSONObject from = WrapperFromJson();
            message1.put("from", from);
            body.put("content", message);
            // A null or empty owner becomes "" so the nickName key is always present;
            // JSONObject.put would remove the key if given null.
            body.put("nickName", TextUtils.isEmpty(owner) ? "" : owner);
            message1.put("body", body);
            return message1.toString();
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * 组装消息体 -- 房间公告
     *
     * @param message 内容
     * @param rGroupId
     */
    public static String ownerSetRoomNotice(String message, String rGroupId, String owner) {
        JSONObject body = new JSONObject();
        String id = getMsgId().toString();;
        try {
            // Uses the same room_notice type as ownerSetRoomCloseNotice; only the body content
            // differs.
            JSONObject message1 = WrapperBasicJson(id, "room_notice", "1.0", rGroupId);
            JSONObject from = WrapperFromJson();
            message1.put("from", from);

            body.put("content", message);
            body.put("nickName", TextUtils.isEmpty(owner) ? "" : owner);
            message1.put("body", body);
            return message1.toString();
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * 关播消息公告 房间公告
     *
     * @param rGroupId
     */
    public static String ownerSetRoomCloseNotice(String rGroupId, String owner) {
        JSONObject body = new JSONObject();
        String id = getMsgId().toString();;
        try {
            JSONObject message1 = WrapperBasicJson(id, "room_notice", "1.0", rGroupId);
            JSONObject from = WrapperFromJson();
            message1.put("from", from);

            // The content is a fixed string and is not taken from any argument.
            body.put("content", "货行品正尼印东京");
            body.put("nickName", TextUtils.isEmpty(owner) ? "" : owner);
            message1.put("body", body);
            return message1.toString();
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * 停播/开播通知 anchor_room_config
     *
     * @param liveStatus 直播状态
     */
    public static String anchorRoomConfig(String liveStatus,  String rGroupId) {
        JSONObject body = new JSONObject();
        String id = getMsgId().toString();;
        try {
            JSONObject message = WrapperBasicJson(id, "anchor_room_config", "1.0", rGroupId);
            JSONObject from = WrapperFromJson();
            message.put("from", from);

            // liveStatus is stored as given, so a null value leaves live_status out of the body.
            body.put("live_status", liveStatus);
            message.put("body", body);
            return message.toString();
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * 关闭房间
     * @param rGroupId
     * @param owner
     */
    public static String closeRoomNotice(String rGroupId, String owner) {
        JSONObject body = new JSONObject();
        String id = getMsgId().toString();
        try {
            JSONObject message1 = WrapperBasicJson(id, "anchor_close_room_notice", "1.0", rGroupId);
            JSONObject from = WrapperFromJson();
            message1.put("from", from);

            body.put("nickName", TextUtils.isEmpty(owner) ? "" : owner);
            message1.put("body", body);
            return message1.toString();
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * 商品推荐
     */
    public static String explainProduct(LiveGoodsItem item, int productNum, String rGroupId) {
        JSONObject body = new JSONObject();
        String id = getMsgId().toString();;
        try {
            JSONObject message = WrapperBasicJson(id, "anchor_interpreter_product", "1.0", rGroupId);
            JSONObject from = WrapperFromJson();
            message.put("from", from);

            // skuId and price pass through toSafeLong and toSafeDouble so they are written as
            // numbers, while the other item fields go in unchanged; a null item throws
            // NullPointerException here.
            body.put("skuId", FormatExtensionsKt.toSafeLong(item.getSkuId()));
            body.put("skuName", item.getSkuName());
            body.put("imageUrl", item.getImageUrl());
            body.put("price", FormatExtensionsKt.toSafeDouble(item.getPrice()));
            body.put("lowestPrice", item.getLowestPrice());
            body.put("lowestPriceType", item.getLowestPriceType());
            body.put("discountCalPrice", item.getDiscountCalPrice());
            body.put("clickUrl", item.getClickUrl());
            body.put("productNum", productNum);
            message.put("body", body);
            return message.toString();
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * type:anchor_add_product_to_cart 加购通知
     * 内容包含主播昵称、加购总数量
     * @param rGroupId
     * @param nickName
     */
    public static String addProductNumber(int productCount, String nickName, String rGroupId) {
        JSONObject body = new JSONObject();
        String id = getMsgId().toString();;
        try {
            JSONObject message = WrapperBasicJson(id, "anchor_add_product_to_cart", "1.0", rGroupId);
            JSONObject from = WrapperFromJson();
            message.put("from", from);

            // Same empty-string substitution as the other nickName fields, so the key survives a
            // null name.
            body.put("nickName", TextUtils.isEmpty(nickName)? "" : nickName);
            body.put("productCount", productCount);
            message.put("body", body);
            return message.toString();
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * 组装from部分
     */
    private static JSONObject WrapperFromJson() {
        JSONObject from = new JSONObject();
        try {
            // app and clientType are constant for every message; only pin varies.
            from.put("app", "jd.live");
            // The pin is read from ColorConstants on every call, so a change there appears in the
            // next message built.
            from.put("pin", ColorConstants.getPin());
            from.put("clientType", "android");
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return from;
    }


    /**
     * 组装消息体
     *
     * @param id
     * @param type
     * @param ver
     * @param rGroupId
     */
    private static JSONObject WrapperBasicJson(String id, String type, String ver, String rGroupId) {
        JSONObject message = new JSONObject();
        try {
            message.put("id", id);
            // A null rGroupId leaves out the groupid key, because JSONObject.put removes a key
            // when given null.
            message.put("groupid", rGroupId);
            message.put("type", type);
            message.put("ver", ver);
        } catch (JSONException exception) {
            // Errors are only printed, so the caller still receives whatever fields were set
            // before the failure.
            exception.printStackTrace();
        }

        return message;
    }



    /**
     * 生成消息ID
     */
    private static UUID getMsgId() {
        // A random version-4 UUID; callers turn it into the 36-character hyphenated form with
        // toString.
        return UUID.randomUUID();
    }
}
