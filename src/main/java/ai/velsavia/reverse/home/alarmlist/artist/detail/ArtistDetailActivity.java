/*
 * Declares an empty class with no members or behaviour.
 */
package ai.velsavia.reverse.home.alarmlist.artist.detail;

public class ArtistDetailActivity{
}
