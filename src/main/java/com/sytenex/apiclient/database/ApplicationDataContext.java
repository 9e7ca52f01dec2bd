/*
 * Wraps one local database, opened through the ADA ObjectContext base class under a fixed file
 * name and version, and holds one ObjectSet per cached model type. The constructor builds all 23
 * sets against this context and then stores the instance in DatabaseManager.dataContext, so other
 * code can reach it statically. Reads go through DataBaseSelect with a request URL, a listener
 * that later receives the list, and the matching set. Writes go through DataBaseInserts with a
 * list of models and the matching set. cancelTasks stops work in both helpers, and clearDatabase
 * asks the base class to delete the database.
 */
package com.sytenex.apiclient.database;

import android.content.Context;

import com.desandroid.framework.ada.ObjectContext;
import com.desandroid.framework.ada.ObjectSet;
import com.desandroid.framework.ada.exceptions.AdaFrameworkException;
import com.sytenex.apiclient.model.Agrupator;
import com.sytenex.apiclient.model.Audio;
import com.sytenex.apiclient.model.Avatar;
import com.sytenex.apiclient.model.Cadena;
import com.sytenex.apiclient.model.Comentarios;
import com.sytenex.apiclient.model.Comment;
import com.sytenex.apiclient.model.Directo;
import com.sytenex.apiclient.model.Encuestas;
import com.sytenex.apiclient.model.Fotogalerias;
import com.sytenex.apiclient.model.Imagen;
import com.sytenex.apiclient.model.Medio;
import com.sytenex.apiclient.model.Momento;
import com.sytenex.apiclient.model.MultimediaType;
import com.sytenex.apiclient.model.Noticias;
import com.sytenex.apiclient.model.OpcionesEncuesta;
import com.sytenex.apiclient.model.Programa;
import com.sytenex.apiclient.model.QualityAudio;
import com.sytenex.apiclient.model.QualityImagen;
import com.sytenex.apiclient.model.QualityVideo;
import com.sytenex.apiclient.model.Season;
import com.sytenex.apiclient.model.Section;
import com.sytenex.apiclient.model.Topic;
import com.sytenex.apiclient.model.Video;

import java.util.List;

public class ApplicationDataContext extends ObjectContext {
	/**
	 * Passed with DATABASE_NAME to the ObjectContext constructor, so together they identify the
	 * database file that every set below is stored in.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "databasertveapi.db";
	/**
	 * Cache lifetimes in milliseconds. 12 h is 12 × 60 × 60 × 1000 = 43,200,000 ms, and the 2 h
	 * below is 2 × 3,600,000 = 7,200,000 ms.
	 */
	private final long TIEMPO_CACHE_PROGRAMAS = 43200000L; // 12h
	private final long TIEMPO_CACHE_VIDEOS = 7200000L; // 2h
	
	public static final String TAG = "ApplicationDataContext";
	
	/**
	 * Callback for the getLista methods. The list is untyped, so the receiver must cast its
	 * elements to the entity type of the method it called, for example Video after
	 * getListaVideosFromDB.
	 */
	public interface ConnectionDatabaseManagerListener {
		public void onDatabaseFinish(List<?> list);
	}
	
	/**
	 * Any AdaFrameworkException from the base constructor propagates out of here. When that
	 * happens no set is built and DatabaseManager.dataContext keeps its previous value.
	 */
	public ApplicationDataContext(final Context pContext) 
			throws AdaFrameworkException {
		super(pContext, DATABASE_NAME, DATABASE_VERSION);
	
		// The fields have no initializers, so Java leaves in place any value assigned while the
		// superclass constructor ran. The null checks create a set only where none exists yet. The
		// same check repeats for each of the 23 fields.
		if (this.programas == null) {
			this.programas = new ObjectSet<Programa>(Programa.class, this);
		}
		if (this.videos == null) {
			this.videos = new ObjectSet<Video>(Video.class, this);
		}
		if (this.cadenas == null) {
			this.cadenas = new ObjectSet<Cadena>(Cadena.class, this);
		}
		if (this.agrupators == null) {
			this.agrupators = new ObjectSet<Agrupator>(Agrupator.class, this);
		}
		if (this.noticias == null) {
			this.noticias = new ObjectSet<Noticias>(Noticias.class, this);
		}
		if (this.audios == null) {
			this.audios = new ObjectSet<Audio>(Audio.class, this);
		}
		if (this.directos == null) {
			this.directos = new ObjectSet<Directo>(Directo.class, this);
		}
		if (this.medios == null) {
			this.medios = new ObjectSet<Medio>(Medio.class, this);
		}
		if (this.multimediaTypes == null) {
			this.multimediaTypes = new ObjectSet<MultimediaType>(MultimediaType.class, this);
		}
		if (this.seasons == null) {
			this.seasons = new ObjectSet<Season>(Season.class, this);
		}
		if (this.sections == null) {
			this.sections = new ObjectSet<Section>(Section.class, this);
		}
		if (this.topics == null) {
			this.topics = new ObjectSet<Topic>(Topic.class, this);
		}
		if (this.qualityVideos == null) {
			this.qualityVideos = new ObjectSet<QualityVideo>(QualityVideo.class, this);
		}
		if (this.qualityAudios == null) {
			this.qualityAudios = new ObjectSet<QualityAudio>(QualityAudio.class, this);
		}
		if (this.avatars == null) {
			this.avatars = new ObjectSet<Avatar>(Avatar.class, this);
		}
		if (this.comments == null) {
			this.comments = new ObjectSet<Comment>(Comment.class, this);
		}
		if (this.qualityImagenes == null) {
			this.qualityImagenes = new ObjectSet<QualityImagen>(QualityImagen.class, this);
		}
		if (this.comentarios == null) {
			this.comentarios = new ObjectSet<Comentarios>(Comentarios.class, this);
		}
		if (this.encuestas == null) {
			this.encuestas = new ObjectSet<Encuestas>(Encuestas.class, this);
		}
		if (this.opcionesEncuestas == null) {
			this.opcionesEncuestas = new ObjectSet<OpcionesEncuesta>(OpcionesEncuesta.class, this);
		}
		if (this.fotogaleria == null) {
			this.fotogaleria = new ObjectSet<Fotogalerias>(Fotogalerias.class, this);
		}
		if (this.imagenes == null) {
			this.imagenes = new ObjectSet<Imagen>(Imagen.class, this);
		}
		if (this.momentos == null) {
			this.momentos = new ObjectSet<Momento>(Momento.class, this);
		}
		// Assigned only after every set exists, so code reading DatabaseManager.dataContext never
		// sees a half-built context with null sets. Each new instance replaces the one stored
		// there before.
		DatabaseManager.dataContext = this;
	}

	/**
	 * Every getLista method has this shape. It passes the request URL, the listener and the set
	 * for its entity type to DataBaseSelect and returns nothing. The caller therefore gets the
	 * data only through onDatabaseFinish.
	 */
	public void getListaVideosFromDB(String urlPetition, final ConnectionDatabaseManagerListener DatabaseListener) {
		DataBaseSelect.getListaVideosFromDB(urlPetition, DatabaseListener, this.videos);
	}

	/**
	 * The programs read receives the programas set. Any mix-up between method and set would hand
	 * the listener objects of the wrong type, which its cast would then fail on.
	 */
	public void getListaProgramasFromDB(String urlPetition, final ConnectionDatabaseManagerListener DatabaseListener) {
		DataBaseSelect.getListaProgramasFromDB(urlPetition, DatabaseListener, this.programas);
	}
	
	public void getListaCadenasFromDB(String urlPetition, final ConnectionDatabaseManagerListener DatabaseListener) {
		DataBaseSelect.getListaCadenasFromDB(urlPetition, DatabaseListener, this.cadenas);
	}
	
	public void getListaAgrupatorsFromDB(String urlPetition, final ConnectionDatabaseManagerListener DatabaseListener) {
		DataBaseSelect.getListaAgrupatorsFromDB(urlPetition, DatabaseListener, this.agrupators);
	}
	
	public void getListaNoticiasFromDB(String urlPetition, final ConnectionDatabaseManagerListener DatabaseListener) {
		DataBaseSelect.getListaNoticiasFromDB(urlPetition, DatabaseListener, this.noticias);
	}
	
	public void getListaAudiosFromDB(String urlPetition, final ConnectionDatabaseManagerListener DatabaseListener) {
		DataBaseSelect.getListaAudiosFromDB(urlPetition, DatabaseListener, this.audios);
	}
	
	public void getListaDirectosFromDB(String urlPetition, final ConnectionDatabaseManagerListener DatabaseListener) {
		DataBaseSelect.getListaDirectosFromDB(urlPetition, DatabaseListener, this.directos);
	}
	
	public void getListaMediosFromDB(String urlPetition, final ConnectionDatabaseManagerListener DatabaseListener) {
		DataBaseSelect.getListaMediosFromDB(urlPetition, DatabaseListener, this.medios);
	}
	
	public void getListaMultimediaTypesFromDB(String urlPetition, final ConnectionDatabaseManagerListener DatabaseListener) {
		DataBaseSelect.getListaMultimediaTypesFromDB(urlPetition, DatabaseListener, this.multimediaTypes);
	}
		
	public void getListaSeasonsFromDB(String urlPetition, final ConnectionDatabaseManagerListener DatabaseListener) {
		DataBaseSelect.getListaSeasonsFromDB(urlPetition, DatabaseListener, this.seasons);
	}
	
	public void getListaSectionsFromDB(String urlPetition, final ConnectionDatabaseManagerListener DatabaseListener) {
		DataBaseSelect.getListaSectionsFromDB(urlPetition, DatabaseListener, this.sections);
	}
	
	public void getListaTopicsFromDB(String urlPetition, final ConnectionDatabaseManagerListener DatabaseListener) {
		DataBaseSelect.getListaTopicsFromDB(urlPetition, DatabaseListener, this.topics);
	}
	
	/**
	 * Reads from comentarios, the Comentarios set. That set is separate from comments, which holds
	 * Comment objects and has no read method in this class.
	 */
	public void getListaComentariosFromDB(String urlPetition, final ConnectionDatabaseManagerListener DatabaseListener) {
		DataBaseSelect.getListaComentariosFromDB(urlPetition, DatabaseListener, this.comentarios);
	}
	
	public void getListaEncuestasFromDB(String urlPetition, final ConnectionDatabaseManagerListener DatabaseListener) {
		DataBaseSelect.getListaEncuestasFromDB(urlPetition, DatabaseListener, this.encuestas);
	}
	
	public void getListaOpcionesEncuestasFromDB(String urlPetition, final ConnectionDatabaseManagerListener DatabaseListener) {
		DataBaseSelect.getListaOpcionesEncuestasFromDB(urlPetition, DatabaseListener, this.opcionesEncuestas);
	}
	
	public void getListaFotogaleriaFromDB(String urlPetition, final ConnectionDatabaseManagerListener DatabaseListener) {
		DataBaseSelect.getListaFotogaleriaFromDB(urlPetition, DatabaseListener, this.fotogaleria);
	}
	
	public void getListaImagenesFromDB(String urlPetition, final ConnectionDatabaseManagerListener DatabaseListener) {
		DataBaseSelect.getListaImagenesFromDB(urlPetition, DatabaseListener, this.imagenes);
	}

	/**
	 * Each inserta…_background method hands the caller's list and the matching set to
	 * DataBaseInserts. No listener is passed, so this class gives callers no signal when a write
	 * has finished.
	 */
	public void insertaVideosDB_background(List<Video> listaVideos) {
		DataBaseInserts.insertaVideosDB_background(listaVideos, this.videos);
	}
	
	public void insertaProgramasDB_background(List<Programa> listaProgramas) {	
		DataBaseInserts.insertaProgramasDB_background(listaProgramas, this.programas);
	}
	
	/**
	 * Overload that also passes a second list of programs to DataBaseInserts. How the two lists
	 * are combined is decided there.
	 */
	public void insertaProgramasDB_background(List<Programa> listaProgramas, List<Programa> listaProgramasNuevos) {	
		DataBaseInserts.insertaProgramasDB_background(listaProgramas, listaProgramasNuevos, this.programas);
	}
	
	public void insertaCadenasDB_background(List<Cadena> listaCadenas) {
		DataBaseInserts.insertaCadenasDB_background(listaCadenas, this.cadenas);
	}
	
	public void insertaAgrupatorsDB_background(List<Agrupator> listaAgrupators) {
		DataBaseInserts.insertaAgrupatorsDB_background(listaAgrupators, this.agrupators);
	}
	
	public void insertaNoticiasDB_background(List<Noticias> listaNoticias) {
		DataBaseInserts.insertaNoticiasDB_background(listaNoticias, this.noticias);
	}
	
	public void insertaAudiosDB_background(List<Audio> listaAudios) {
		DataBaseInserts.insertaAudiosDB_background(listaAudios, this.audios);
	}
	
	/**
	 * Writes to the comments set. Comment objects can be stored through this class but not read
	 * back through a getLista method.
	 */
	public void insertaCommentsDB_background(List<Comment> listaComments) {
		DataBaseInserts.insertaCommentsDB_background(listaComments, this.comments);
	}
	
	public void insertaDirectosDB_background(List<Directo> listaDirectos) {
		DataBaseInserts.insertaDirectosDB_background(listaDirectos, this.directos);
	}
	
	public void insertaMediosDB_background(List<Medio> listaMedios) {
		DataBaseInserts.insertaMediosDB_background(listaMedios, this.medios);
	}
	
	/**
	 * Momento objects likewise have an insert wrapper here but no getLista method, so reading them
	 * needs direct use of the momentos field.
	 */
	public void insertaMomentosDB_background(List<Momento> listaMomentos) {
		DataBaseInserts.insertaMomentosDB_background(listaMomentos, this.momentos);
	}
	
	public void insertaMultimediaTypesDB_background(List<MultimediaType> listaMultimediaTypes) {
		DataBaseInserts.insertaMultimediaTypesDB_background(listaMultimediaTypes, this.multimediaTypes);
	}
	
	public void insertaSeasonsDB_background(List<Season> listaSeasons) {
		DataBaseInserts.insertaSeasonsDB_background(listaSeasons, this.seasons);
	}
	
	public void insertaSectionsDB_background(List<Section> listaSections) {
		DataBaseInserts.insertaSectionsDB_background(listaSections, this.sections);
	}
	
	public void insertaTopicsDB_background(List<Topic> listaTopics) {
		DataBaseInserts.insertaTopicsDB_background(listaTopics, this.topics);
	}
	
	public void insertaComentariosDB_background(List<Comentarios> listaComentarios) {
		DataBaseInserts.insertaComentariosDB_background(listaComentarios, this.comentarios);
	}
	
	public void insertaEncuestasDB_background(List<Encuestas> listaEncuestas) {
		DataBaseInserts.insertaEncuestasDB_background(listaEncuestas, this.encuestas);
	}
	
	/**
	 * The list of poll options goes into the opcionesEncuestas set, apart from the polls
	 * themselves, which insertaEncuestasDB_background stores in encuestas.
	 */
	public void insertaOpcionesEncuestasDB_background (List<OpcionesEncuesta> listaOpcionesEncuestas){
		DataBaseInserts.insertaOpcionesEncuestasDB_background(listaOpcionesEncuestas, this.opcionesEncuestas);
	}
	
	public void insertaFotogaleriaDB_background(List<Fotogalerias> listaFotogalerias) {
		DataBaseInserts.insertaFotogaleriaDB_background(listaFotogalerias, this.fotogaleria);
	}
	
	public void insertaImagenesDB_background(List<Imagen> listaImagenes) {
		DataBaseInserts.insertaImagenesDB_background(listaImagenes, this.imagenes);
	}
	
	/**
	 * The sets are public, so any holder of this context, including the one in
	 * DatabaseManager.dataContext, can query them directly. Each is created in the constructor.
	 * qualityVideos, qualityAudios, avatars and qualityImagenes have neither a read nor an insert
	 * wrapper in this class.
	 */
	public ObjectSet<Programa> programas;
	public ObjectSet<Video> videos;
	public ObjectSet<Cadena> cadenas;
	public ObjectSet<Agrupator> agrupators;
	public ObjectSet<Noticias> noticias;
	public ObjectSet<Audio> audios;
	public ObjectSet<Directo> directos;
	public ObjectSet<Medio> medios;
	public ObjectSet<MultimediaType> multimediaTypes;
	public ObjectSet<Season> seasons;
	public ObjectSet<Section> sections;
	public ObjectSet<Topic> topics;
	public ObjectSet<QualityVideo> qualityVideos;
	public ObjectSet<QualityAudio> qualityAudios;
	public ObjectSet<Avatar> avatars;
	public ObjectSet<Comment> comments;
	public ObjectSet<QualityImagen> qualityImagenes;
	public ObjectSet<Comentarios> comentarios;
	public ObjectSet<Encuestas> encuestas;
	public ObjectSet<OpcionesEncuesta> opcionesEncuestas;
	public ObjectSet<Fotogalerias> fotogaleria;
	public ObjectSet<Imagen> imagenes;
	public ObjectSet<Momento> momentos;
	
	/**
	 * Cancels the selects first, then the inserts. Both calls are static and take no argument
	 * naming this context, so the helpers alone decide which pending work is stopped.
	 */
	public void cancelTasks(){
		DataBaseSelect.cancelSelects();
		DataBaseInserts.cancelInsters();
	}

	/**
	 * Delegates to deleteDatabase in the base class. The ObjectSet fields and
	 * DatabaseManager.dataContext are left unchanged and still point at this context afterwards.
	 */
	public void clearDatabase() {
		deleteDatabase();
	}
}
