/*
 * Collects a method call's reply on the test side as text: the value itself, "erreur CODE :
 * message", or "non implémenté". The value is kept only on success, and the reply is printed when
 * the call carries a label. appel sends a call and runs the main looper until a reply lands.
 * repondre answers the last permission request the way Android's dialog would.
 */
package org.torvafen.fchat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.shadows.ShadowActivity;

import results.MethodResult;

// Côté Dart des essais : la réponse d'un appel, affichée à l'arrivée quand elle a une étiquette.
public final class Reponse implements MethodResult {
    public Object valeur;
    /**
     * Stays null until a reply arrives; appel polls it, and a null after appel returns means no
     * reply came.
     */
    public String texte;
    String etiquette;

    public void success(Object resultat) {
        valeur = resultat;
        rendre(String.valueOf(resultat));
    }

    public void error(String code, String message, Object details) {
        // details is dropped, so tests can match only the prefix, e.g. "erreur REGLAGES".
        rendre("erreur " + code + " : " + message);
    }

    public void notImplemented() {
        rendre("non implémenté");
    }

    void rendre(String t) {
        texte = t;
        if (etiquette != null) System.out.println(etiquette + " -> " + t);
    }

    // Envoie l'appel sur le messager et fait tourner le fil principal jusqu'à la réponse (3 s au plus).
    public static Reponse appel(MainActivity activite, String canal, String methode, Object arguments, String etiquette) throws InterruptedException {
        Reponse r = new Reponse();
        r.etiquette = etiquette;
        activite.messenger.call(canal, methode, arguments, r);
        // Each of the 300 rounds runs 50 ms of main-looper time. While there is still no reply, it
        // also sleeps 10 ms of real time so background threads such as downloads can progress.
        for (int i = 0; i < 300 && r.texte == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (r.texte == null) Thread.sleep(10);
        }
        return r;
    }

    // L'écran d'autorisation d'Android répond à la dernière demande : accordé ce que l'application détient.
    public static void repondre(MainActivity activite) {
        // Precondition: a permission request has been made and its dialog started; each result is
        // whatever checkSelfPermission reports now, so grant first in the shadow.
        ShadowActivity.PermissionsRequest d = shadowOf(activite).getLastRequestedPermission();
        int[] etats = new int[d.requestedPermissions.length];
        for (int i = 0; i < etats.length; i++) etats[i] = activite.checkSelfPermission(d.requestedPermissions[i]);
        Intent ecran = shadowOf(activite).getNextStartedActivity();
        while (!ecran.getAction().equals("android.content.pm.action.REQUEST_PERMISSIONS")) ecran = shadowOf(activite).getNextStartedActivity();
        // Feeding back the names and results extras lets the activity treat this as a normal
        // onRequestPermissionsResult.
        shadowOf(activite).receiveResult(ecran, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", d.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", etats));
    }

    /**
     * Without a label the reply is stored but not printed.
     */
    public static Reponse appel(MainActivity activite, String canal, String methode, Object arguments) throws InterruptedException {
        return appel(activite, canal, methode, arguments, null);
    }
}
