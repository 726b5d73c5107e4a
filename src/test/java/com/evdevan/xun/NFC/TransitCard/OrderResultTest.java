package com.evdevan.xun.NFC.TransitCard;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order result screen, whose view, string and layout numbers come from another build's table, shows the order it is given. */
@RunWith(RobolectricTestRunner.class)
public class OrderResultTest {

    @Test
    public void theResultShowsTheOrderAndItsAmountInYuan() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderResultActivity.class)
                .putExtra("orderId", "O100").putExtra("orderBalance", "2050").putExtra("cardNo", "B1000123")
                .putExtra("upload_result", 1);
        OrderResultActivity screen = Robolectric.buildActivity(OrderResultActivity.class, intent).setup().get();
        String orderLine = ((TextView) screen.findViewById(2131300811)).getText().toString();
        String amountLine = ((TextView) screen.findViewById(2131300803)).getText().toString();
        assertTrue(orderLine, orderLine.endsWith("O100"));
        assertTrue(amountLine, amountLine.endsWith("20.50"));
    }
}
