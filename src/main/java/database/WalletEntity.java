/*
 * Room row for the wallet table, keyed by userId, with the counters and balances held as plain
 * ints.
 */
package database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** The wallet of the user, as the web API gave it last, kept for MyWithdraw. */
@Entity(tableName = "wallet")
public class WalletEntity {

    /**
     * The key is not autoGenerate, so the caller supplies userId. WalletDao.insert sets no
     * conflict strategy, so inserting a second row with the same userId fails with a constraint
     * error unless deleteAll ran first.
     */
    @PrimaryKey
    public int userId;
    public String username;
    public int amountWon;
    public int depositeBalance;
    public int bonus;
    public int kill;
    public int paid;
    public int totalPlayed;
    public int transaction;
    public int withdrawableAmount;
    public int referId;

    public WalletEntity(int userId, String username, int amountWon, int depositeBalance, int bonus, int kill,
                        int paid, int totalPlayed, int transaction, int withdrawableAmount, int referId) {
        this.userId = userId;
        this.username = username;
        this.amountWon = amountWon;
        this.depositeBalance = depositeBalance;
        this.bonus = bonus;
        this.kill = kill;
        this.paid = paid;
        this.totalPlayed = totalPlayed;
        this.transaction = transaction;
        this.withdrawableAmount = withdrawableAmount;
        this.referId = referId;
    }
}
