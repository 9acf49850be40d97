package unnamed;

import android.content.Context;

/**
 * The AreaRepository data with English names.
 */
public class EnglishAreaRepository extends AreaRepository {

	public EnglishAreaRepository(Context context) {
		super(context, "en");
	}
}
