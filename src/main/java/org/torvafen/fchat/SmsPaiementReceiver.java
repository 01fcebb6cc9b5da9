/*
 * Filters incoming SMS by sender against a stored set and joins multipart bodies per sender. Each
 * joined message is appended as a JSON entry to a stored queue and, if a Dart listener is
 * attached, the same entry is pushed to the event sink. The queue is a JSON array string in shared
 * preferences, rewritten whole under a lock on the shared queue object.
 */
package org.torvafen.fchat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

import app.bluetooth.Normalizer;
import app.messaging.ChannelHelper;

import device.SmsQueue;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Garde les SMS des expéditeurs configurés : ajoutés à la file "file" que lit "lireFile", puis
 * envoyés au flux d'événements quand Dart l'écoute.
 */
public final class SmsPaiementReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("fchat_sms_paiements", 0);
        // When no set is stored, every message is dropped.
        Set<String> expediteurs = prefs.getStringSet("expediteurs", Collections.emptySet());
        // Un SMS long arrive en plusieurs parties, rejointes par expéditeur.
        Map<String, StringBuilder> textes = new LinkedHashMap<>();
        for (SmsMessage part : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            String adresse = part.getOriginatingAddress();
            if (adresse != null && expediteurs.contains(Normalizer.normalize(adresse))) {
                // The map is keyed by the raw address, so two raw forms of one normalized number
                // give two separate entries.
                textes.computeIfAbsent(adresse, a -> new StringBuilder()).append(part.getMessageBody());
            }
        }
        for (Map.Entry<String, StringBuilder> sms : textes.entrySet()) {
            long recuLe = System.currentTimeMillis();
            String texte = sms.getValue().toString();
            Map<String, Object> entree = new LinkedHashMap<>();
            // The key joins receipt time, normalized sender and a hex hash of the text with
            // colons, so identical texts from one sender differ only by their time.
            entree.put("cle", recuLe + ":" + Normalizer.normalize(sms.getKey()) + ":" + Integer.toHexString(texte.hashCode()));
            entree.put("expediteur", sms.getKey());
            entree.put("texte", texte);
            entree.put("recuLe", recuLe);
            // Reading, appending and writing under one lock keeps two deliveries from each writing
            // back an array that lacks the other's entry, as long as every writer locks this same
            // object.
            synchronized (SmsQueue.INSTANCE) {
                try {
                    JSONArray file = new JSONArray(prefs.getString("file", "[]"));
                    prefs.edit().putString("file", file.put(new JSONObject(entree)).toString()).apply();
                } catch (JSONException e) {
                    // An unreadable queue is left unchanged and this entry is not stored, but it
                    // is still sent to the sink below.
                    Log.w("SmsPaiement", "File illisible : " + e.getMessage());
                }
            }
            if (ChannelHelper.eventSink != null) ChannelHelper.eventSink.success(entree);
        }
    }
}
