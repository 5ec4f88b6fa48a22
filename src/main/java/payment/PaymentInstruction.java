/*
 * Room row for the payment_instruction table: a generated id plus nine text fields, copied as
 * given by the constructor.
 */
package payment;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** The payment numbers and texts that the web API gives, kept for AddMoneyPage. */
@Entity(tableName = "payment_instruction")
public class PaymentInstruction {

    /**
     * The constructor leaves id at 0, which autoGenerate treats as unset. Each insert therefore
     * gets a new id, and rows pile up unless PaymentDao.clear runs first.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String bkashNumber;
    public String nagadNumber;
    public String rocketNumber;
    public String addmoney;
    public String roomid;
    public String matchjoin;
    public String gpayNumber;
    public String phonepeNumber;
    public String paytmNumber;

    public PaymentInstruction(String bkashNumber, String nagadNumber, String rocketNumber, String addmoney,
                              String roomid, String matchjoin, String gpayNumber, String phonepeNumber,
                              String paytmNumber) {
        this.bkashNumber = bkashNumber;
        this.nagadNumber = nagadNumber;
        this.rocketNumber = rocketNumber;
        this.addmoney = addmoney;
        this.roomid = roomid;
        this.matchjoin = matchjoin;
        this.gpayNumber = gpayNumber;
        this.phonepeNumber = phonepeNumber;
        this.paytmNumber = paytmNumber;
    }
}
