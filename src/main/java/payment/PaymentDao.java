/*
 * Room access to the cached payment instructions. getApi's LIMIT 1 has no ORDER BY, so call clear
 * before insert if exactly one row must be read back.
 */
package payment;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface PaymentDao {

    @Query("DELETE FROM payment_instruction")
    void clear();

    @Insert
    void insert(PaymentInstruction instruction);

    @Query("SELECT * FROM payment_instruction LIMIT 1")
    LiveData<PaymentInstruction> getApi();
}
