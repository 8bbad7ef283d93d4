/*
 * Decodes an encrypted API payload in two steps. M1Decrypt turns it into JSON text, and the Gson
 * that ignores @Expose then parses it. Fields are filled whether or not they carry the annotation.
 */
package com.elrotra.model.entities;

import com.elrotra.model.ModelApp;
import com.elrotra.model.utils.CryptLibUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the envelope's M1-encrypted ResponseJSON into typed models. A missing payload gives null.
 */
public class APIDecryptor {

    protected <T> T decryptAndPrepareModel(String encrypted, Class<T> type) {
        String json = CryptLibUtil.M1Decrypt(encrypted);
        return json == null ? null : ModelApp.getGsonWithoutExpose().fromJson(json, type);
    }

    /**
     * The TypeToken keeps the element type, which erasure would otherwise lose at run time.
     */
    protected <T> List<T> decryptAndPrepareArrayModel(String encrypted, TypeToken<ArrayList<T>> type) {
        String json = CryptLibUtil.M1Decrypt(encrypted);
        return json == null ? null : ModelApp.getGsonWithoutExpose().<List<T>>fromJson(json, type.getType());
    }
}
