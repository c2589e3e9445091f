/*
 * Stand-in for the district, election and contacts portals that the app downloads from
 * (www.district-portal.example, www.election-portal.example, www.contacts-sync.example). It serves
 * all three on this machine, http on port 80 and https on port 443, answering each request by
 * querying the data file (stubs/portal.xml). Sector movement reports are kept in stubs/run/.
 *
 * Run as: java stubs/Portal.java stubs/portal.xml stubs/run (or bash stubs/portal, which makes its
 * certificate first).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Portal {
    static final String NO_DATA = "No Data Found";
    static final String[] BMF = {"see", "dw", "bw", "toi", "elec", "intr", "ram", "sha", "tbl", "chr"};
    static final String[] CONTACT = {"sl", "office", "suboff", "grp", "desg", "name", "mob1", "mob2", "home_ph", "off_ph", "fax", "email"};

    static Document data;
    static String run;

    public static void main(String[] args) throws Exception {
        data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(args[0]));
        run = args[1];
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", Portal::handle);
        http.start();

        char[] pass = "portal".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new FileInputStream(run + "/portal.p12"), pass);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", Portal::handle);
        https.start();
        System.out.println("portal stand-in: http on 80, https on 443");
    }

    static void handle(HttpExchange ex) {
        try {
            Map<String, String> q = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String kv : query.split("&")) {
                    String[] p = kv.split("=", 2);
                    q.put(p[0], p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
                }
            }
            String path = ex.getRequestURI().getPath();
            String body = answer(path.substring(path.lastIndexOf('/') + 1), q);
            System.out.println(ex.getRequestURI() + " -> " + body.length() + " chars");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            ex.sendResponseHeaders(body.startsWith("Unknown") ? 404 : 200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static String answer(String page, Map<String, String> q) throws Exception {
        List<String> items = new ArrayList<>();
        switch (page) {
            case "get_acdxml.php":
            case "get_acd.php":
                items.add(value("Assembly", "Assembly"));
                for (Element a : all(data.getDocumentElement(), "assembly")) {
                    items.add(value("Assembly", a.getAttribute("code") + " " + a.getAttribute("name")));
                }
                return list(items);
            case "get_booth.php":
                items.add(value("Booth", "Booth"));
                for (Element b : all(find("assembly", q.get("acd")), "booth")) {
                    items.add(value("Booth", b.getAttribute("code") + " " + b.getAttribute("name")));
                }
                return list(items);
            case "get_sector.php":
                items.add(value("Sector", "Sector"));
                for (Element s : all(find("assembly", q.get("acd")), "sector")) {
                    items.add(value("Sector", s.getAttribute("code") + " " + s.getAttribute("name")));
                }
                return list(items);
            case "get_ltln.php":
                Element booth = find("booth", q.get("bth"));
                if (booth == null) {
                    return NO_DATA;
                }
                items.add(value("LatLng", booth.getAttribute("lat") + "," + booth.getAttribute("lng")));
                return list(items);
            case "get_dist.php":
                items.add(value("District", "District"));
                for (Element d : all(data.getDocumentElement(), "district")) {
                    if ((" " + d.getAttribute("officers") + " ").contains(" " + q.get("mob") + " ")) {
                        items.add(value("District", d.getAttribute("name")));
                    }
                }
                return list(items);
            case "get_acall.php":
                return acall(q.get("dist"));
            case "phone_matrix.php":
                return matrix(sector(q.get("acd"), q.get("scd")));
            case "get_bmf.php":
                return bmf(sector(q.get("acd"), q.get("scd")));
            case "contact_sync.php":
                for (Element c : all(data.getDocumentElement(), "contact")) {
                    StringBuilder item = new StringBuilder("<item>");
                    for (String f : CONTACT) {
                        item.append(tag(f, c.getAttribute(f)));
                    }
                    items.add(item.append("</item>").toString());
                }
                return items.isEmpty() ? NO_DATA : list(items);
            case "sector_movement.php":
                return movement(q.get("mob"), q.get("ltln"));
            default:
                return "Unknown page " + page;
        }
    }

    /** Booth counts of each assembly of the district, after a header row; rows alternate odd, even. */
    static String acall(String dist) {
        List<String> items = new ArrayList<>();
        items.add(figures("AC", "Normal", "Sensitive", "Critical", "Hyper", "Total", "head", "WebCast", "CCTV", "SVP", "MO"));
        Element district = null;
        for (Element d : all(data.getDocumentElement(), "district")) {
            if (d.getAttribute("name").equals(dist)) {
                district = d;
            }
        }
        for (Element a : all(district, "assembly")) {
            int[] n = new int[9];
            for (Element b : all(a, "booth")) {
                n[Integer.parseInt(b.getAttribute("typ"))]++;
                n[4]++;
                n[5] += Integer.parseInt(b.getAttribute("wc"));
                n[6] += Integer.parseInt(b.getAttribute("cctv"));
                n[7] += Integer.parseInt(b.getAttribute("svp"));
                n[8] += Integer.parseInt(b.getAttribute("mo"));
            }
            // booth types: 0 normal, 1 critical, 2 sensitive, 3 hyper-sensitive
            items.add(figures(a.getAttribute("code") + " " + a.getAttribute("name"), "" + n[0], "" + n[2], "" + n[1],
                    "" + n[3], "" + n[4], items.size() % 2 == 1 ? "odd" : "even", "" + n[5], "" + n[6], "" + n[7], "" + n[8]));
        }
        return list(items);
    }

    static String figures(String... v) {
        String[] tags = {"acd", "nbth", "sbth", "cbth", "hcbth", "tbth", "typ", "wc", "cctv", "svp", "mo"};
        StringBuilder item = new StringBuilder("<item type=\"Assembly\">");
        for (int i = 0; i < tags.length; i++) {
            item.append(tag(tags[i], v[i]));
        }
        return item.append("</item>").toString();
    }

    /** Distance and driving time for each pair of the sector's booths. */
    static String matrix(Element sector) {
        List<Element> booths = all(sector, "booth");
        List<String> items = new ArrayList<>();
        for (int i = 0; i < booths.size(); i++) {
            for (int j = i + 1; j < booths.size(); j++) {
                Element a = booths.get(i);
                Element b = booths.get(j);
                double km = km(a, lat(b), lng(b));
                items.add("<item type=\"DistMat\" lbl1=\"" + esc(a.getAttribute("name")) + "\" lbl2=\"" + esc(b.getAttribute("name"))
                        + "\" dist=\"" + String.format("%.1f km", km) + "\" tm=\"" + Math.round(km / 30 * 60) + " min\" src=\""
                        + lat(a) + "," + lng(a) + "\" dest=\"" + lat(b) + "," + lng(b) + "\"/>");
            }
        }
        return items.isEmpty() ? NO_DATA : list(items);
    }

    static String bmf(Element sector) {
        List<String> items = new ArrayList<>();
        for (Element b : all(sector, "booth")) {
            StringBuilder item = new StringBuilder("<item type=\"BMF\" lbl=\"" + esc(b.getAttribute("code") + " " + b.getAttribute("name"))
                    + "\" ttl=\"" + b.getAttribute("ttl") + "\" typ=\"" + b.getAttribute("typ") + "\"");
            for (String f : BMF) {
                item.append(" ").append(f).append("=\"").append(b.getAttribute(f)).append("\"");
            }
            items.add(item.append("/>").toString());
        }
        return items.isEmpty() ? NO_DATA : list(items);
    }

    /** Keeps the report and answers with the booth nearest to the reported position. */
    static String movement(String mob, String ltln) throws Exception {
        String[] p = ltln.split(",");
        double lat = Double.parseDouble(p[0]);
        double lng = Double.parseDouble(p[1]);
        Files.write(Paths.get(run, "reports.log"), (mob + " " + ltln + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        Element nearest = null;
        for (Element b : all(data.getDocumentElement(), "booth")) {
            if (nearest == null || km(b, lat, lng) < km(nearest, lat, lng)) {
                nearest = b;
            }
        }
        List<String> items = new ArrayList<>();
        items.add(value("Sector", "Nearest booth: " + nearest.getAttribute("code") + " " + nearest.getAttribute("name")
                + String.format(", %.1f km", km(nearest, lat, lng))));
        return list(items);
    }

    static Element sector(String acd, String scd) {
        for (Element s : all(find("assembly", acd), "sector")) {
            if (s.getAttribute("code").equals(scd)) {
                return s;
            }
        }
        return null;
    }

    /** The element of that name whose code is given, or null. */
    static Element find(String name, String code) {
        for (Element e : all(data.getDocumentElement(), name)) {
            if (e.getAttribute("code").equals(code)) {
                return e;
            }
        }
        return null;
    }

    static List<Element> all(Element parent, String name) {
        List<Element> found = new ArrayList<>();
        if (parent != null) {
            NodeList nl = parent.getElementsByTagName(name);
            for (int i = 0; i < nl.getLength(); i++) {
                found.add((Element) nl.item(i));
            }
        }
        return found;
    }

    static double lat(Element b) {
        return Double.parseDouble(b.getAttribute("lat"));
    }

    static double lng(Element b) {
        return Double.parseDouble(b.getAttribute("lng"));
    }

    /** Great-circle distance in km from the booth to the point. */
    static double km(Element b, double lat, double lng) {
        double dLat = Math.toRadians(lat - lat(b));
        double dLng = Math.toRadians(lng - lng(b));
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat(b))) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    static String value(String type, String value) {
        return "<item type=\"" + type + "\">" + tag("item_value", value) + "</item>";
    }

    static String tag(String name, String value) {
        return "<" + name + ">" + esc(value) + "</" + name + ">";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    static String list(List<String> items) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<items>\n" + String.join("\n", items) + "\n</items>\n";
    }
}
