/*
 * Parses each script line either as a permission grant or as a channel call whose JSON arguments
 * valeur turns into Java maps, lists and byte arrays. Each call goes through Reponse.appel with
 * its channel and method as the label, so its reply is printed. One activity, one local HTTP
 * server and the last answered permission request are shared across all lines, so later lines see
 * the state left by earlier ones.
 */
package org.torvafen.fchat;

import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import app.bluetooth.BluetoothFixture;
import app.bluetooth.ShadowPdfRenderer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Démarre MainActivity et joue le côté Dart : une ligne du script par appel, « canal méthode
 * [arguments JSON] », puis affiche chaque réponse. « accorder [autorisations…] » accorde et répond
 * à la dernière demande d'autorisation ; ${http} est l'adresse d'un serveur local qui sert le
 * dossier du script ; "hex:…" et "fichier:…" passent des octets. Ce que reçoit l'imprimante
 * Bluetooth d'un appel avec « adresse » est affiché (nombre d'octets, premiers et derniers).
 * mvn -B test -Dtest=StartRunner -Drunner.script=src/test/resources/runner/exemple.txt
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.Page.class})
public class StartRunner {
    @Test
    public void run() throws Exception {
        File script = new File(System.getProperty("runner.script", "src/test/resources/runner/exemple.txt"));
        HttpServer serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serveur.createContext("/", e -> {
            // Request paths are resolved against the script's folder.
            File f = new File(script.getAbsoluteFile().getParentFile(), e.getRequestURI().getPath());
            byte[] corps = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
            // A missing file gets 404. An existing empty file gets 200, and, like the 404, it is
            // sent with length -1, i.e. no body.
            e.sendResponseHeaders(f.isFile() ? 200 : 404, corps.length > 0 ? corps.length : -1);
            e.getResponseBody().write(corps);
            e.close();
        });
        serveur.start();
        MainActivity activite = Robolectric.buildActivity(MainActivity.class).setup().get();
        activite.messenger.dart.put("fchat/sms/evenements", (evenement, r) -> System.out.println("événement fchat/sms/evenements : " + evenement));
        // The request already answered: a later "accorder" with no new request only grants,
        // instead of answering the same dialog twice.
        ShadowActivity.PermissionsRequest repondue = null;
        for (String ligne : Files.readAllLines(script.toPath())) {
            ligne = ligne.trim().replace("${http}", "http://127.0.0.1:" + serveur.getAddress().getPort());
            if (ligne.isEmpty() || ligne.startsWith("#")) continue;
            // At most three parts, so JSON arguments may contain spaces, e.g. `fchat/sms
            // configurer {"expediteurs": ["WAVE"]}`.
            String[] p = ligne.split("\\s+", 3);
            if (p[0].equals("accorder")) {
                // The third part still holds every remaining name joined by spaces, so it is split
                // again.
                for (int i = 1; i < p.length; i++) shadowOf(activite.getApplication()).grantPermissions(p[i].split("\\s+"));
                ShadowActivity.PermissionsRequest demande = shadowOf(activite).getLastRequestedPermission();
                if (demande != null && demande != repondue) Reponse.repondre(activite);
                repondue = demande;
                continue;
            }
            Object arguments = p.length > 2 ? valeur(new JSONTokener(p[2]).nextValue()) : null;
            // L'imprimante Bluetooth d'une « adresse » : ce qu'elle reçoit est affiché après la réponse
            Object adresse = arguments instanceof Map ? ((Map<?, ?>) arguments).get("adresse") : null;
            // The fixture is attached before the call, so bytes the printer receives during it are
            // captured.
            ByteArrayOutputStream recu = adresse instanceof String ? BluetoothFixture.received(activite, (String) adresse) : null;
            if (Reponse.appel(activite, p[0], p[1], arguments, p[0] + " " + p[1]).texte == null) System.out.println(p[0] + " " + p[1] + " : en attente");
            if (recu != null && recu.size() > 0) {
                byte[] b = recu.toByteArray();
                // The minimum keeps both ranges inside payloads shorter than 10 or 7 bytes.
                System.out.println("imprimante " + adresse + " : " + b.length + " octets, " + BluetoothFixture.hex(b, 0, Math.min(10, b.length)) + " … " + BluetoothFixture.hex(b, -Math.min(7, b.length), 0));
            }
        }
        serveur.stop(0);
    }

    // Converts a parsed JSON value recursively: objects become HashMaps and arrays become
    // ArrayLists. Strings with "hex:" or "fichier:" become byte arrays, and JSONObject.NULL
    // becomes null. Numbers, booleans and other strings pass through unchanged.
    static Object valeur(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> m = new HashMap<>();
            for (Iterator<String> k = ((JSONObject) json).keys(); k.hasNext(); ) {
                String cle = k.next();
                m.put(cle, valeur(((JSONObject) json).get(cle)));
            }
            return m;
        }
        if (json instanceof JSONArray) {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) l.add(valeur(((JSONArray) json).get(i)));
            return l;
        }
        String s = String.valueOf(json);
        if (s.startsWith("hex:")) {
            // Two hex digits per byte, so "hex:0aff" gives (8 - 4) / 2 = 2 bytes, 0x0A and (byte)
            // 0xFF = -1; an odd trailing digit is dropped.
            byte[] octets = new byte[(s.length() - 4) / 2];
            for (int i = 0; i < octets.length; i++) octets[i] = (byte) Integer.parseInt(s.substring(4 + 2 * i, 6 + 2 * i), 16);
            return octets;
        }
        // The path is read as written, so a relative path is taken from the working directory.
        if (s.startsWith("fichier:")) return Files.readAllBytes(new File(s.substring(8)).toPath());
        return json == JSONObject.NULL ? null : json;
    }
}
