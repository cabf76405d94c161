/*
 * Plays music tracks through MediaPlayer, with each slot in m_sounds holding one or more variants
 * that AddSound loads in GameMusicType order. PlaySound starts a variant at once or, with a
 * positive delay, queues a cue. Update counts that cue down by Core.elapsedTime on each call and
 * plays it when the delay runs out. The static pause flag, set by Pause and cleared by Resume,
 * makes every Play return early, and Destroy releases the players and empties the slot list.
 */
package mp.andro.ATemplate;

import android.media.MediaPlayer;

import java.util.Vector;

import mp.andro.AYami.R;

public class GameMusic {

	public static class GameMusicType {
		public static final int SND_MUSIC0 = 0;
		public static final int SND_SIZE = 1;
	}

	/**
	 * Shared by all instances; checked by CDirectMusicOgg.Play.
	 */
	static boolean pause = false;

	// ------------------------------------------------------------------------------------
	static class EffectList {
		Vector<CDirectMusicOgg> ogg;

		EffectList() { ogg = new Vector<GameMusic.EffectList.CDirectMusicOgg>(); }

		public static class CDirectMusicOgg {

			final static int streams = 1;

			MediaPlayer[] players;
			boolean[] paused = new boolean[streams];

			public CDirectMusicOgg(int idres) {
				players = new MediaPlayer[streams];
				for(int i=0;i< streams;i++) {
					players[i] = MediaPlayer.create(Core.cont, idres);
				}
			}

			public void SetVolume(int volume) {
				for(int i=0;i< streams;i++) {
					// Volume is a percentage: 100 gives 1.0 and 50 gives 0.5 on both channels.
					players[i].setVolume(volume * 0.01f, volume * 0.01f);
				}
			}


			public void Play(boolean looping, int volume, int panning) {
				if(Core.soundon == false || GameMusic.pause)			// sound is off, or it is paused
					return;

				MediaPlayer m = null;
				// Only a player that is not already playing is used; if all are busy the call does
				// nothing.
				for(int i=0;i< streams;i++)
					if(!players[i].isPlaying()) {
						m = players[i];
						break;
					}
				if(m!=null) {
					if(!looping)
						m.start();
					else {
						m.start();
						m.setLooping(true);
					}
					SetVolume(volume);
				}
			}


			public void Stop() {
				for(int i=0;i< streams;i++) {
					// MediaPlayer.pause rather than stop, so the player stays prepared and a later
					// start continues from where it halted.
					if(players[i].isPlaying())
						players[i].pause();
				}
			}

			public void Pause() {
				for(int i=0;i< streams;i++) {
					if(players[i].isPlaying()) {
						players[i].pause();
						paused[i] = true;
					}
				}
			}

			public void Resume() {
				// Starts only the players that Pause stopped.
				if(Core.soundon == false)
					return;

				// When sound is off, the return above leaves the paused flags set, so a later
				// Resume can still restart those players.
				for(int i=0;i< streams;i++) {
					if(paused[i])
						players[i].start();
					paused[i] = false;
				}
			}

			public void Close() {
				for(int i=0;i< streams;i++) {
					players[i].release();
					players[i] = null;
				}
			}

		};
	};

	// ----------------------------------------------------------
	static class QueuedCue {		// Cue sound to play later
		float delay;
		boolean looping;
		int volume;
		int panning;
		int sound;
	};


	Vector<EffectList> m_sounds;
	Vector<QueuedCue> m_soundQueue;


	// load the music, in the order of GameMusicType
	void Initialize() {
		AddSound(R.raw.sound1, true);
	}

	public GameMusic() {
		m_sounds = new Vector<EffectList>();
		m_soundQueue = new Vector<QueuedCue>();
	}


	public void SetVolume(int volume) {
		for(int i=0;i<m_sounds.size();i++) {
			for(int j=0;j<m_sounds.get(i).ogg.size();j++) {
				m_sounds.get(i).ogg.get(j).SetVolume(volume);
			}
		}
	}

	public void PlaySound(int sound, float delay, boolean looping, int volume, int panning) {
		if(delay > 0.0f)				// queue for later
		{
			QueuedCue cue = new QueuedCue();
			m_soundQueue.add(cue);

			cue.delay = delay;
			cue.looping = looping;
			cue.volume = volume;
			cue.panning = panning;
			cue.sound = sound;
		}
		else {

			// Immediate plays are ignored while nothing is loaded. Delayed cues still queue.
			if(m_sounds.size() == 0)
				return;

			// pick a random variant if there are several
			int i = 0;

			if(m_sounds.get(sound).ogg.size() > 1)
				i = Core.getRandom(m_sounds.get(sound).ogg.size());

			m_sounds.get(sound).ogg.get(i).Play(looping, volume, panning);
		}

	}

	public void StopSound(int sound) {
		if(m_sounds.size() == 0)
			return;

		for(int j=0;j<m_sounds.get(sound).ogg.size();j++)
			m_sounds.get(sound).ogg.get(j).Stop();
	}

	void SetSoundVolume(int sound, int volume) {
		if(m_sounds.size() == 0)
			return;

		for(int j=0;j<m_sounds.get(sound).ogg.size();j++)
			m_sounds.get(sound).ogg.get(j).SetVolume(volume);
	}


	void Update() {
		float elapsedTime = Core.elapsedTime;

		int size = m_soundQueue.size();
		for(int i=0;i<size;i++) {
			QueuedCue it = m_soundQueue.get(i);
			it.delay -= elapsedTime;
			if(it.delay <= 0.0f) {
				PlaySound(it.sound, 0.0f, it.looping, it.volume, it.panning);
				// Removing a fired cue shifts the next one into index i, so i and size are stepped
				// back to avoid skipping it.
				m_soundQueue.remove(i);i--;
				size--;
			}
		}
	}


	void AddSound(int idres, boolean newRecord) {
		if(newRecord)
			m_sounds.add(new EffectList());

		// With newRecord false the sound becomes another variant of the last slot, so the first
		// call needs newRecord true or lastElement throws on the empty Vector.
		EffectList list = m_sounds.lastElement();

		EffectList.CDirectMusicOgg ogg = new EffectList.CDirectMusicOgg(idres);
		list.ogg.add(ogg);
	}

	public void PlaySound(int snd)
	{
		PlaySound(snd,0.0f,false,100,0);
	}

	public void PlaySound(int snd,float d)
	{
		PlaySound(snd,d,false,100,0);
	}


	public void PauseSound(int sound) {
		for(int j=0;j<m_sounds.get(sound).ogg.size();j++)
			m_sounds.get(sound).ogg.get(j).Pause();
	}

	public void ResumeSound(int sound) {
		for(int j=0;j<m_sounds.get(sound).ogg.size();j++)
			m_sounds.get(sound).ogg.get(j).Resume();
	}



	public void Destroy() {
		for(int i=0;i<m_sounds.size();i++)
		    for(int j=0;j<m_sounds.get(i).ogg.size();j++)
		        m_sounds.get(i).ogg.get(j).Close();

		// Queued cues are kept, but once the list is empty they reach PlaySound and are dropped.
		m_sounds.clear();
	}

	public void Pause() {
		// pause everything in game
		GameMusic.pause = true;
		for(int i=0;i<m_sounds.size();i++)
			for(int j=0;j<m_sounds.get(i).ogg.size();j++)
				m_sounds.get(i).ogg.get(j).Pause();
	}

	public void Resume() {
		// resume
		GameMusic.pause = false;
		for(int i=0;i<m_sounds.size();i++)
			for(int j=0;j<m_sounds.get(i).ogg.size();j++)
				m_sounds.get(i).ogg.get(j).Resume();
	}
	
}
