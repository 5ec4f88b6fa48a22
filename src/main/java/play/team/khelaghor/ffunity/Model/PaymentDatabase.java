/*
 * Process-wide Room database in payment.db that holds only PaymentInstruction. It is built once,
 * lazily, behind a synchronized getInstance.
 */
package play.team.khelaghor.ffunity.Model;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import payment.PaymentDao;
import payment.PaymentInstruction;

@Database(entities = {PaymentInstruction.class}, version = 1, exportSchema = false)
public abstract class PaymentDatabase extends RoomDatabase {

    private static PaymentDatabase instance;

    public abstract PaymentDao paymentDao();

    public static synchronized PaymentDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the activity out of the singleton. Version 1 with no
            // migrations means any change to the entity needs a version bump.
            instance = Room.databaseBuilder(context.getApplicationContext(), PaymentDatabase.class, "payment.db").build();
        }
        return instance;
    }
}
