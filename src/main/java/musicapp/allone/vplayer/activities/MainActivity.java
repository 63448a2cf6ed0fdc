package musicapp.allone.vplayer.activities;

/**
 * The hub of the music part.
 */
public class MainActivity extends BaseActivity {
}
