/*
 * Stores rows through the app's DaoSession and reads them back. A loan row and a saving-product
 * row keep the fields that were set, leave unset ones null and keep a timestamp to the
 * millisecond. The first User inserted gets key 1.
 */
package songa.tz.naamini.finca.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import songa.tz.naamini.finca.androidsurvey.models.DaoSession;
import songa.tz.naamini.finca.config.App;

/** Rules the loan, saving-products and profile jobs rest on: what the DAOs store and the first user key. */
@RunWith(RobolectricTestRunner.class)
public class DaoRulesTest {
    /**
     * Robolectric builds a fresh application, and so a fresh database, for each test; the key-1
     * and get(0) expectations rely on that empty start.
     */
    private final DaoSession session = ((App) RuntimeEnvironment.getApplication()).getDaoSession();
    /**
     * The 123 ms part makes the equality checks fail if a store keeps only whole seconds.
     */
    private final Date when = new Date(1546300800123L);

    @Test
    public void nullFieldsStayNullAndTimestampsKeepTheirMillisecond() {
        LoanAppQsn loan = new LoanAppQsn();
        loan.setCustomerName("Asha");
        loan.setTimestamp(when);
        session.getLoanAppQsnDao().insert(loan);
        session.getLoanAppQsnDao().insert(new LoanAppQsn());
        SaveProdQsn product = new SaveProdQsn();
        product.setSavingGoals("Ada");
        product.setTimestamp(when);
        session.getSaveProdQsnDao().insert(product);

        LoanAppQsn loanBack = session.getLoanAppQsnDao().loadAll().get(0);
        assertEquals("Asha", loanBack.getCustomerName());
        assertNull(loanBack.getRegion());
        assertEquals(when, loanBack.getTimestamp());
        // The second, empty row comes back with a null timestamp, not a zero date.
        assertNull(session.getLoanAppQsnDao().loadAll().get(1).getTimestamp());
        SaveProdQsn productBack = session.getSaveProdQsnDao().loadAll().get(0);
        assertEquals("Ada", productBack.getSavingGoals());
        assertNull(productBack.getCustomerName());
        assertEquals(when, productBack.getTimestamp());
    }

    @Test
    public void firstUserGetsKey1() {
        User user = new User();
        user.setFullName("Asha Juma");
        // insert returns the new row key and also sets it on the entity, which the next assertion
        // checks.
        assertEquals(1L, session.getUserDao().insert(user));
        assertEquals(Long.valueOf(1), user.getId());
        assertEquals("Asha Juma", session.getUserDao().load(1L).getFullName());
    }
}
