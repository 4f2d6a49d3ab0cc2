/*
 * Checks the core helpers that the job tests rely on. These are how a request envelope is built
 * and signed, how server dates are parsed and day arithmetic is done, and how cart lines are
 * stored in the local database. Each test calls the helpers directly on the Robolectric
 * application, without starting any screen.
 */
package com.dramedor.egoos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dramedor.egoos.db.ApiPackageDatabase;
import com.dramedor.egoos.db.CommoditySpescDao;
import com.dramedor.egoos.entity.RequestGlobal;
import com.dramedor.egoos.entity.mall.CommoditySpesc;
import com.dramedor.egoos.utils.DBUtils;
import com.dramedor.egoos.utils.DateUtils;
import com.dramedor.egoos.utils.PublicUtil;
import com.dramedor.egoos.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** The rules of the core classes that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.App.class)
public class CoreRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void requestEnvelopeCarriesBodyTokenAndSignatureOverBodyAndKey() throws Exception {
        // Saving the token first is required, because getRequestXml reads the stored token into
        // the envelope's global part.
        Utils.saveToken(context, "tok-1");
        String xml = BaseActivity.getRequestXml("<Id>5</Id>");
        String body = "<body><Id>5</Id></body>";
        String key = new RequestGlobal().getMd5key();
        // The expected signature is recomputed here as MD5 over the wrapped body followed by the
        // request key, using UTF-8 bytes.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((body + key).getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, ...) reads the digest as positive, and %032x keeps leading zeros, giving
        // 32 lowercase hex digits.
        String sign = String.format("%032x", new BigInteger(1, md5));
        // The envelope must begin with the global part and end with the wrapped body, so the body
        // comes after the signature and token.
        assertTrue(xml, xml.startsWith("<content><global>") && xml.endsWith(body + "</content>"));
        assertTrue(xml, xml.contains("<sign>" + sign + "</sign>"));
        assertTrue(xml, xml.contains("<token>tok-1</token>"));
        assertEquals("tok-1", Utils.load(context, "token"));
    }

    @Test
    public void datesFromTheServerAndBetweenDays() {
        // Parses the server's millisecond timestamp, which has a zone suffix, into a plain day.
        assertEquals("2013-09-24", Utils.formatDate("/Date(1380000000000+0800)/"));
        // The day difference counts across a month end: three days from the 30th to the 2nd of the
        // next month.
        assertEquals(3, PublicUtil.getDateDifferent("2026-01-30", "2026-02-02"));
        // The day after February's last day in a non-leap year rolls over to March 1st.
        assertEquals("2026-03-01", PublicUtil.getSpecifiedDayAfter("2026-02-28"));
        assertEquals("02-03", DateUtils.convertDatePattern("2026-02-03", "yyyy-MM-dd", "MM-dd"));
    }

    @Test
    public void cartLinesAreUpdatedInPlaceAndDeletedWhenMarked() {
        ApiPackageDatabase<CommoditySpescDao> db = DBUtils.getCommoditySpescDB(context);
        CommoditySpescDao a = new CommoditySpescDao(spec("s1"), "agent1");
        CommoditySpescDao b = new CommoditySpescDao(spec("s2"), "agent2");
        a.setNum(1);
        b.setNum(2);
        // update inserts a line the table does not hold yet, so the first two calls leave two
        // rows.
        db.update(a);
        db.update(b);
        a.setNum(3);
        // Updating an existing id replaces that row instead of adding one, which is why the count
        // stays 2 while the quantity becomes 3.
        db.update(a);
        assertEquals(2, db.query().size());
        assertEquals(3, db.query(a.getId()).getNum());
        // A query by column and value returns only the matching lines: one line for agent2.
        assertEquals(1, db.query("agentId", "agent2").size());
        a.setShouldDelete(true);
        // With the delete flag set, update removes the row instead of writing it.
        db.update(a);
        assertNull(db.query(a.getId()));
        assertEquals(1, db.query().size());
    }

    private static CommoditySpesc spec(String id) {
        CommoditySpesc spec = new CommoditySpesc();
        spec.setId(id);
        // Each line needs a spec with an id and a price. The id is what lets a repeated update
        // find the same row.
        spec.setPrice("9.90");
        return spec;
    }
}
