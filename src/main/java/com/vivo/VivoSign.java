package com.vivo;

import com.vivo.unionsdk.open.VivoPayInfo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds vivo's payment request for an order and signs it: the non-empty parameters sorted by name
 * as name=value joined with '&amp;', then '&amp;' and the MD5 of the app key, all hashed with MD5
 * (lower-case hex).
 */
public final class VivoSign {
    /** The game's payment key at vivo; vivo issues it, the code does not hold it. */
    public static final String APP_KEY = "";

    private VivoSign() {
    }

    public static VivoPayInfo createPayInfo(String uid, OrderBean order) {
        Map<String, String> parameters = new TreeMap<>();
        parameters.put("appId", VivoUnionHelper.APP_ID);
        parameters.put("cpOrderNumber", order.cpOrderNumber);
        parameters.put("extInfo", order.extInfo);
        parameters.put("notifyUrl", order.notifyUrl);
        parameters.put("orderAmount", order.orderAmount);
        parameters.put("productName", order.productName);
        parameters.put("productDesc", order.productDesc);
        return new VivoPayInfo.Builder()
                .setAppId(VivoUnionHelper.APP_ID)
                .setCpOrderNo(order.cpOrderNumber)
                .setExtInfo(order.extInfo)
                .setNotifyUrl(order.notifyUrl)
                .setOrderAmount(order.orderAmount)
                .setProductName(order.productName)
                .setProductDes(order.productDesc)
                .setVivoSignature(sign(parameters))
                .setExtUid(uid)
                .build();
    }

    static String sign(Map<String, String> sortedParameters) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> parameter : sortedParameters.entrySet()) {
            if (parameter.getValue() == null || parameter.getValue().isEmpty()) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(parameter.getKey()).append('=').append(parameter.getValue());
        }
        text.append('&').append(md5(APP_KEY));
        return md5(text.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
