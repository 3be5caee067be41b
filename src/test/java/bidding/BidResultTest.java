package bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BidResultTest {

    @Test
    public void bksFloorEntryIsNoBidderButABidIs() throws Exception {
        BidResult floor = new BidResult().setBKSBidder(new JSONObject("{\"name\":\"wf_1\",\"cpm\":1.5}"));
        assertFalse(floor.isBidder());
        assertEquals(1.5, floor.getWfPrice(), 0);

        BidResult bid = new BidResult().setBKSBidder(new JSONObject(
                "{\"bidder_name\":\"facebook\",\"platformId\":\"17\",\"price\":2.25,\"payload\":\"p\",\"nurl\":\"n\"}"));
        assertTrue(bid.isBidder());
        assertEquals("17", bid.getPlatformId());
        assertEquals(2.25, bid.getPrice(), 0);
        assertEquals("p", bid.getPayLoad());
    }
}
