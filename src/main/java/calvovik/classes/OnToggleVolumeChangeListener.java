package calvovik.classes;

/**
 * Told by MyVolumeBar the value a touch on its dial turned into: OnToggleVolumeChange while the
 * finger moves, OnToggleVolumeChangeToSend once when it lets go.
 */
public interface OnToggleVolumeChangeListener {
	void OnToggleVolumeChange(float value);
	void OnToggleVolumeChangeToSend(float value);
}
