/*
 * Plays short effects through one SoundPool shared by every CDirectEffectOgg. Initialize loads six
 * slots in GameSoundType order, so SND_HONK, value 3, is the fourth sound added. PlaySound plays a
 * sound at once or queues a delayed cue that Update counts down by Core.elapsedTime and later
 * plays. Destroy releases the pool and empties the queue and the slots.
 */
package mp.andro.ATemplate;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.Vector;

import mp.andro.AYami.R;

public class GameSounds {

	public static class GameSoundType {
		public static final int SND_COIN = 0;
		public static final int SND_FANFARE = 1;
		public static final int SND_FLOOP = 2;
		public static final int SND_HONK = 3;
		public static final int SND_CHIME = 4;
		public static final int SND_BUBBLE = 5;
	}

	static boolean pause = false;

	// ------------------------------------------------------------------------------------
	static class EffectList {
		Vector<CDirectEffectOgg> ogg;

		EffectList() {
			ogg = new Vector<GameSounds.EffectList.CDirectEffectOgg>();
		}

		static class CDirectEffectOgg {
			/**
			 * Must be created before any instance is built, since the constructor loads its
			 * resource through it; Initialize does this first.
			 */
			static SoundPool soundPool = null;
			int id;

			public CDirectEffectOgg(int idres) {
				// Keeps the sample ID that SoundPool.play needs later.
				id = soundPool.load(Core.cont, idres, 1);
			}

			public void SetVolume(int volume) {
				// not implemented
			}


			public void Play(boolean looping, int volume, int panning) {
				if(GameSounds.pause)
					return;

				// Plays at full volume on both channels with priority 1 and rate 1; loop 0 plays
				// once.
				if(looping == false)
					soundPool.play(id, 1.0f, 1.0f, 1, 0, 1.0f);
				else
					soundPool.play(id, 1.0f, 1.0f, 1, -1, 1.0f);			// looping done with -1
			}


			public void Stop() {
				// handled by sound pool
			}

			public void Pause() {
				// nothing
			}

			public void Resume() {
				// nothing
			}

			public static void Close() {
				// Static because the pool is shared, so one call releases the samples of every
				// slot.
				soundPool.release();
				soundPool = null;
			}

		};
	};

	// ----------------------------------------------------------
	static class QueuedCue {        // Cue sound to play later
		float delay;
		boolean looping;
		int volume;
		int panning;
		int sound;
	};


	Vector<EffectList> m_sounds;
	Vector<QueuedCue> m_soundQueue;


	// load all sound effects, in the order of GameSoundType
	void Initialize() {
		// At most 5 effects sound at once.
		EffectList.CDirectEffectOgg.soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

		AddSound(R.raw.coin_flip, true);
		AddSound(R.raw.fanfare_x, true);
		AddSound(R.raw.floop2_x, true);
		AddSound(R.raw.honk_x, true);
		AddSound(R.raw.chime, true);
		AddSound(R.raw.bubbles_sfx, true);
	}

	public GameSounds() {
		m_sounds = new Vector<EffectList>();
		m_soundQueue = new Vector<QueuedCue>();
	}


	public void SetVolume(int volume) {
		for(int i = 0; i < m_sounds.size(); i++) {
			for(int j = 0; j < m_sounds.get(i).ogg.size(); j++) {
				m_sounds.get(i).ogg.get(j).SetVolume(volume);
			}
		}
	}

	public void PlaySound(int sound, float delay, boolean looping, int volume, int panning) {
		if(delay > 0.0f)                // queue for later
		{
			QueuedCue cue = new QueuedCue();
			m_soundQueue.add(cue);
			cue.delay = delay;
			cue.looping = looping;
			cue.volume = volume;
			cue.panning = panning;
			cue.sound = sound;
		} else {
			// pick a random variant if there are several
			int i = 0;

			if(m_sounds.get(sound).ogg.size() > 1)
				i = Core.getRandom(m_sounds.get(sound).ogg.size());

			m_sounds.get(sound).ogg.get(i).Play(looping, volume, panning);
		}

	}

	public void StopSound(int sound) {
		for(int j = 0; j < m_sounds.get(sound).ogg.size(); j++)
			m_sounds.get(sound).ogg.get(j).Stop();
	}

	void SetSoundVolume(int sound, int volume) {
		for(int j = 0; j < m_sounds.get(sound).ogg.size(); j++)
			m_sounds.get(sound).ogg.get(j).SetVolume(volume);
	}


	void Update() {
		float elapsedTime = Core.elapsedTime;

		int size = m_soundQueue.size();
		for(int i = 0; i < size; i++) {
			QueuedCue it = m_soundQueue.get(i);
			it.delay -= elapsedTime;
			if(it.delay <= 0.0f) {
				PlaySound(it.sound, 0.0f, it.looping, it.volume, it.panning);
				// Removal shifts later cues down, so i and size step back to revisit index i.
				m_soundQueue.remove(i);
				i--;
				size--;
			}
		}
	}


	// called on init
	void AddSound(int idres, boolean newRecord) {
		if(newRecord)
			m_sounds.add(new EffectList());

		// With newRecord false the resource becomes another variant of the last slot, picked at
		// random by PlaySound.
		EffectList list = m_sounds.lastElement();

		EffectList.CDirectEffectOgg ogg = new EffectList.CDirectEffectOgg(idres);
		list.ogg.add(ogg);
	}

	public void PlaySound(int snd) {
		PlaySound(snd, 0.0f, false, 100, 0);
	}

	public void PlaySound(int snd, float d) {
		PlaySound(snd, d, false, 100, 0);
	}


	// pause and resume implementations
	public void PauseSound(int sound) {
		if(m_sounds.size() == 0)
			return;

		for(int j = 0; j < m_sounds.get(sound).ogg.size(); j++)
			m_sounds.get(sound).ogg.get(j).Pause();
	}

	public void ResumeSound(int sound) {
		if(m_sounds.size() == 0)
			return;

		for(int j = 0; j < m_sounds.get(sound).ogg.size(); j++)
			m_sounds.get(sound).ogg.get(j).Resume();
	}

	public void Destroy() {
		EffectList.CDirectEffectOgg.Close();
		// Clearing the queue means no delayed cue fires into the emptied slot list.
		m_soundQueue.clear();
		m_sounds.clear();
	}


	public void Pause() {
		// Sounds already playing continue; only later Play calls return early.
		GameSounds.pause = true;
	}

	public void Resume() {
		GameSounds.pause = false;
	}
}
