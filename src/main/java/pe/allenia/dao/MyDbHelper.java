/*
 * Defines the schema of the on-device SQLite file JUNTOS.DB and hands it to Android's
 * SQLiteOpenHelper. Public constants give each table and column name, and the private CREATE
 * strings are built from them, so each constant's string is the real name that other code must use
 * in queries. The first time the file is opened, onCreate builds every table and seeds the version
 * table with a single all-zero row. onUpgrade runs no statements, so edits to the CREATE strings
 * only shape databases created after the edit.
 */
package pe.allenia.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds no instance state beyond what SQLiteOpenHelper keeps, so all schema knowledge lives in the
 * static strings below.
 */
public class MyDbHelper extends SQLiteOpenHelper {
	// atributos base de datos
	static final String DB_NAME = "JUNTOS.DB";
	/**
	 * SQLiteOpenHelper stores this in the file's user_version. A lower stored value triggers
	 * onUpgrade, which runs nothing, so a version-1 file keeps its old tables and is then stamped
	 * 2. A higher stored value calls onDowngrade, whose default throws.
	 */
	static final int DB_VERSION = 2;

	// tabla versiones aplicacion
	public static final String TABLA_VERSION = "version";
	/**
	 * Every table here names its key column _id, the name Android's CursorAdapter expects, so all
	 * the *_ID constants hold the same string.
	 */
	public static final String VERSION_ID = "_id";
	/**
	 * The visita table reuses this constant and VERSION_OPERADORES as NOT NULL INT columns, so
	 * renaming either one renames the column in both tables.
	 */
	public static final String VERSION_CONDICION = "versionCondicion";
	public static final String VERSION_OPERADORES = "versionOperadores";
	/**
	 * The only TEXT column of the version table; the seed row sets it to '0.0', while every
	 * integer column gets 0.
	 */
	public static final String VERSION_APLICACION_VIGENTE = "versionAplicacionVigente";
	public static final String VERSION_UBIGEO = "versionUbigeo";
	public static final String VERSION_ASISTENCIA_TECNICA = "versionAsistenciaTecnica";
	/**
	 * This column and the three after it are nullable, unlike the earlier ones. Both the seed
	 * insert and UPDATE_TABLE_VERSION set them to 0, and that UPDATE has no WHERE, so it touches
	 * every row.
	 */
	public static final String VERSION_CAMPANIA_SALUD = "versionCampaniaSalud";
	public static final String VERSION_LOCAL_PAGO = "versionLocalPago";
	public static final String VERSION_MODALIDAD_PAGO = "versionModalidadPago";
	public static final String VERSION_PUNTO_PAGO = "versionPuntoPago";

	// tabla usuarios
	public static final String TABLA_USUARIOS = "usuarios";
	public static final String USUARIO_ID = "_id";
	/**
	 * A TEXT NOT NULL column, separate from the integer _id key. visita also carries it as NOT
	 * NULL, so each visit row must supply a user string.
	 */
	public static final String USER_ID = "userId";
	public static final String USER_NAME = "userName";
	public static final String USER_CLAVE = "userClave";
	/**
	 * Stored as INTEGER NOT NULL, beside userRol as TEXT NOT NULL. Department and menu are the
	 * only user columns that accept null.
	 */
	public static final String USER_CODIGO_ROL = "userCodRol";
	public static final String USER_ROL = "userRol";
	public static final String USER_DEPARTAMENTO = "userDepartamento";
	public static final String USER_MENU = "userMenu";

	// tabla tipoCondicion
	public static final String TABLA_TIPO_CONDICION = "tipoCondicion";
	public static final String TIPO_CONDICION_ID = "_id";
	/**
	 * INTEGER NOT NULL here, but visita reuses the name as a nullable INTEGER column, beside its
	 * own separate tipoCondicion column.
	 */
	public static final String CODIGO_TIPO_CONDICION = "codigoTipoCondicion";
	/**
	 * Required in tipoCondicion but nullable when visita reuses the name.
	 */
	public static final String DESCRIPCION_CONDICION = "descripcionCondicion";
	public static final String INDICA_CAMBIO_CONDICION = "indicaCambioCondicion";

	// tabla asistenciaTecnica
	public static final String TABLA_ASISTENCIA_TECNICA = "asistenciaTecnica";
	public static final String ASISTENCIA_TECNICA_ID = "_id";
	/**
	 * In asistenciaTecnica both the code and its description are NOT NULL; visita reuses both
	 * names as nullable columns.
	 */
	public static final String CODIGO_ASISTENCIA_TECNICA = "codigoAsistenciaTecnica";

	// tabla ubigeo
	public static final String TABLA_UBIGEO = "ubigeo";
	public static final String UBIGEO_ID = "_id";
	/**
	 * Same string as PUNTO_PAGO_UBIGEO, so a query that joins ubigeo and puntoPago must qualify
	 * this column with its table. visita keeps its code under the column ubigeo instead.
	 */
	public static final String CODIGO_UBIGEO = "codigoUbigeo";
	/**
	 * These three name columns are NOT NULL in ubigeo, and visita reuses all three as nullable
	 * TEXT.
	 */
	public static final String NOMBRE_DEPARTAMENTO = "nombreDepartamento";
	public static final String NOMBRE_PROVINCIA = "nombreProvincia";
	public static final String NOMBRE_DISTRITO = "nombreDistrito";

	// tabla campania
	public static final String TABLA_CAMPANIA = "campania";
	public static final String CAMPANIA_ID = "_id";
	public static final String CODIGO_CAMPANIA = "codigoCampania";
	public static final String NOMBRE_CAMPANIA = "nombreCampania";
	/**
	 * The order columns here and in localPago are INTEGER NOT NULL, so ORDER BY sorts them
	 * numerically: 2 before 10.
	 */
	public static final String ORDEN_CAMPANIA = "ordenCampania";

	// tabla modalidadPago
	public static final String TABLA_MODALIDAD_PAGO = "modalidadPago";
	public static final String MODALIDAD_PAGO_ID = "_id";
	public static final String MODALIDAD_PAGO_CODIGO = "codigoModalidadPago";
	public static final String MODALIDAD_PAGO_NOMBRE = "nombreModalidadPago";
	/**
	 * Every column of modalidadPago is NOT NULL, so an insert must supply code, name and payment
	 * type.
	 */
	public static final String MODALIDAD_PAGO_TIPO_PAGO = "tipoPagoModalidadPago";

	// tabla puntoPago
	public static final String TABLA_PUNTO_PAGO = "puntoPago";
	public static final String PUNTO_PAGO_ID = "_id";
	/**
	 * TEXT, unlike every other table's code column, which is INTEGER. It therefore compares as
	 * text: '10' sorts before '9'.
	 */
	public static final String PUNTO_PAGO_CODIGO = "codigoPuntoPago";
	/**
	 * Holds the same string as CODIGO_UBIGEO, so both tables expose a column named codigoUbigeo.
	 */
	public static final String PUNTO_PAGO_UBIGEO = "codigoUbigeo";
	public static final String PUNTO_PAGO_AGENCIA = "lugarAgencia";
	/**
	 * INTEGER NOT NULL, the same type as codigoCronogramaPuntoPago. No FOREIGN KEY clause is
	 * declared, so the two are linked only by matching values.
	 */
	public static final String PUNTO_PAGO_CRONOGRAMA = "codigoCronograma";

	// tabla cronogramaPuntoPago
	public static final String TABLA_CRONOGRAMA_PUNTO_PAGO = "cronogramaPuntoPago";
	public static final String CRONOGRAMA_PUNTO_PAGO_ID = "_id";
	public static final String CRONOGRAMA_PUNTO_PAGO_CODIGO = "codigoCronogramaPuntoPago";
	/**
	 * SQLite has no date type, so both dates are TEXT NOT NULL. Ordering or range tests compare
	 * strings, which follow the calendar only for fixed-width year-first values.
	 */
	public static final String CRONOGRAMA_PUNTO_PAGO_FECHA_INICIO = "fechaInicio";
	public static final String CRONOGRAMA_PUNTO_PAGO_FECHA_FIN = "fechaFin";
	
	// tabla localPago
	public static final String TABLA_LOCAL_PAGO = "localPago";
	public static final String LOCAL_PAGO_ID = "_id";
	public static final String LOCAL_PAGO_CODIGO = "codigoLocalPago";
	public static final String LOCAL_PAGO_DESCRIPCION = "descripcionLocalPago";
	public static final String LOCAL_PAGO_ORDEN = "ordenLocalPago";

	// tabla visita
	public static final String TABLA_VISITA = "visita";
	/**
	 * In visita, only these columns are NOT NULL: userId, fechaRegistro, versionOperadores,
	 * versionCondicion, versionAplicacion, latitud, longitud, imei and estado. An insert without
	 * any of them fails; every other column may stay null.
	 */
	public static final String VISITA_ID = "_id";
	public static final String DNI = "dni";
	public static final String APELLIDO_PATERNO = "apellidoPaterno";
	public static final String APELLIDO_MATERNO = "apellidoMaterno";
	public static final String NOMBRES = "nombres";
	/**
	 * Nullable TEXT; visita stores the location code here rather than in a column named
	 * codigoUbigeo.
	 */
	public static final String UBIGEO = "ubigeo";
	public static final String DISTRITO = "distrito";
	/**
	 * Same string as TABLA_TIPO_CONDICION, so in SQL this word names both that table and a
	 * nullable INT column of visita.
	 */
	public static final String TIPO_CONDICION = "tipoCondicion";
	public static final String EN_HOGAR = "enHogar";
	public static final String OBSERVACION = "observacion";
	/**
	 * TEXT NOT NULL, so every visit needs a registration date string, and sorting on it follows
	 * string order.
	 */
	public static final String FECHA_REGISTRO = "fechaRegistro";
	public static final String VERSION_APLICACION = "versionAplicacion";
	/**
	 * Latitude and longitude are TEXT NOT NULL. A numeric comparison needs a CAST, or it compares
	 * characters: '-12.1' and '-9.5' then order as strings.
	 */
	public static final String LATITUD = "latitud";
	public static final String LONGITUD = "longitud";
	public static final String IMEI = "imei";
	public static final String INDICADOR_ASPIRANTE = "indicadorAspirante";
	public static final String DIRECCION = "direccion";
	/**
	 * The photo columns are BLOB with no NULL clause and so accept null. FOTO4 is declared later,
	 * after freeEspacio, so column indexes don't follow the photo numbering.
	 */
	public static final String FOTO1 = "foto1";
	public static final String FOTO2 = "foto2";
	public static final String FOTO3 = "foto3";
	public static final String FOTO4 = "foto4";
	public static final String CON_FOTO = "conFoto";
	public static final String DISCAPACIDAD = "discapacidad";
	public static final String SABERES = "saberes";
	public static final String FLAG = "flag";
	/**
	 * The one required integer column in visita. The nearby integer flags (conFoto, discapacidad,
	 * saberes, flag) are all nullable.
	 */
	public static final String ESTADO = "estado";
	public static final String CENTRO_POBLADO = "centroPoblado";
	public static final String PLACA = "placa";
	/**
	 * Kilometraje is INTEGER, but monto, placa and grifo are TEXT, so an amount compares as a
	 * string unless it is cast.
	 */
	public static final String KILOMETRAJE = "kilometraje";
	public static final String MONTO = "monto";
	public static final String GRIFO = "grifo";
	public static final String CODIGO_REGISTRO = "codigoRegistro";
	public static final String CARGO = "cargo";
	public static final String ENTIDAD = "entidad";
	public static final String DESCRIPCION_ASISTENCIA_TECNICA = "descripcionAsistenciaTecnica";
	/**
	 * Both space columns are TEXT, so a value is kept in whatever string form was written.
	 */
	public static final String TOTAL_ESPACIO = "totalEspacio";
	public static final String FREE_ESPACIO = "freeEspacio";
	/**
	 * Nullable INTEGER placed right after FOTO4 in the CREATE string.
	 */
	public static final String CANTIDAD_USUARIOS = "cantidadUsuarios";


	/**
	 * Eleven nullable INTEGER columns, UNO to ONCE, declared in that order near the end of visita.
	 */
	public static final String ALTERNATIVA_SALUD_UNO ="alternativaSaludUno";
	public static final String ALTERNATIVA_SALUD_DOS ="alternativaSaludDos";
	public static final String ALTERNATIVA_SALUD_TRES ="alternativaSaludTres";
	public static final String ALTERNATIVA_SALUD_CUATRO ="alternativaSaludCuatro";
	public static final String ALTERNATIVA_SALUD_CINCO ="alternativaSaludCinco";
	public static final String ALTERNATIVA_SALUD_SEIS ="alternativaSaludSeis";
	public static final String ALTERNATIVA_SALUD_SIETE ="alternativaSaludSiete";
	public static final String ALTERNATIVA_SALUD_OCHO ="alternativaSaludOcho";
	public static final String ALTERNATIVA_SALUD_NUEVE ="alternativaSaludNueve";
	public static final String ALTERNATIVA_SALUD_DIEZ ="alternativaSaludDiez";
	public static final String ALTERNATIVA_SALUD_ONCE ="alternativaSaludOnce";
	/**
	 * The last column of visita, a nullable INTEGER.
	 */
	public static final String RECORRIDO = "recorrido";



	// sentencia creacion tabla version
	private static final String CREATE_TABLE_VERSION = "create table "
			+ TABLA_VERSION + "(" + VERSION_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + VERSION_CONDICION
			+ " INTEGER NOT NULL, " + VERSION_OPERADORES
			+ " INTEGER NOT NULL, " + VERSION_APLICACION_VIGENTE
			+ " TEXT NOT NULL, " + VERSION_UBIGEO + " INTEGER NOT NULL, "
			+ VERSION_ASISTENCIA_TECNICA + " INTEGER NOT NULL, "
			+ VERSION_CAMPANIA_SALUD + " INTEGER NULL, "
			+ VERSION_LOCAL_PAGO + " INTEGER NULL, "
			+ VERSION_MODALIDAD_PAGO + " INTEGER NULL, "
			+ VERSION_PUNTO_PAGO + " INTEGER NULL "
			+ ");";

	// sentencia para insertar registro version
	private static final String INSERT_TABLE_VERSION = "INSERT INTO "
			+ TABLA_VERSION + "(" + VERSION_CONDICION + ","
			+ VERSION_OPERADORES + "," + VERSION_APLICACION_VIGENTE + ","
			+ VERSION_UBIGEO + "," + VERSION_ASISTENCIA_TECNICA + "," + VERSION_CAMPANIA_SALUD
			+ ", " + VERSION_LOCAL_PAGO + ", " + VERSION_MODALIDAD_PAGO + ", "
			+ VERSION_PUNTO_PAGO + ") "
			+ "VALUES (0, 0,'0.0', 0, 0, 0, 0, 0, 0);";

	// sentencia para actualizar version
	private static final String UPDATE_TABLE_VERSION = "UPDATE "
			+ TABLA_VERSION + " SET " + VERSION_CAMPANIA_SALUD
			+ " = 0, "
			+ VERSION_LOCAL_PAGO + " =0" + ", "
			+ VERSION_MODALIDAD_PAGO + " =0" + ", "
			+ VERSION_PUNTO_PAGO + " =0";

	// sentencia creacion de la tabla usuarios
	private static final String CREATE_TABLE_USUARIOS = "create table "
			+ TABLA_USUARIOS + "(" + USUARIO_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + USER_ID
			+ " TEXT NOT NULL, " + USER_NAME + " TEXT NOT NULL, " + USER_CLAVE
			+ " TEXT NOT NULL, " + USER_CODIGO_ROL + " INTEGER NOT NULL, "
			+ USER_ROL + " TEXT NOT NULL, " + USER_DEPARTAMENTO
			+ " TEXT NULL, " + USER_MENU + " TEXT NULL" + ");";

	// sentencia creacion de la tabla tipoCondicion
	private static final String CREATE_TABLE_TIPO_CONDICION = "create table "
			+ TABLA_TIPO_CONDICION + "(" + TIPO_CONDICION_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + CODIGO_TIPO_CONDICION
			+ " INTEGER NOT NULL, " + DESCRIPCION_CONDICION
			+ " TEXT NOT NULL, " + INDICA_CAMBIO_CONDICION
			+ " INTEGER NOT NULL " + ");";

	// sentencia creacion de la tabla visita
	private static final String CREATE_TABLE_VISITA = "create table "
			+ TABLA_VISITA + "(" + VISITA_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + DNI + " TEXT NULL, "
			+ APELLIDO_PATERNO + " TEXT NULL, " + APELLIDO_MATERNO
			+ " TEXT NULL, " + NOMBRES + " TEXT NULL, " + DISTRITO
			+ " TEXT NULL, " + CODIGO_TIPO_CONDICION + " INTEGER NULL, "
			+ EN_HOGAR + " INTEGER NULL, " + OBSERVACION + " TEXT NULL, "
			+ USER_ID + " TEXT NOT NULL, " + FECHA_REGISTRO
			+ " TEXT NOT NULL, " + VERSION_OPERADORES + " INT NOT NULL, "
			+ VERSION_CONDICION + " INT NOT NULL, " + VERSION_APLICACION
			+ " TEXT NOT NULL, " + LATITUD + " TEXT NOT NULL, " + LONGITUD
			+ " TEXT NOT NULL, " + IMEI + " TEXT NOT NULL, "
			+ INDICADOR_ASPIRANTE + " INT NULL, " + DIRECCION + " TEXT NULL, "
			+ FOTO1 + " BLOB, " + FOTO2 + " BLOB, " + FOTO3 + " BLOB, "
			+ TIPO_CONDICION + " INT NULL, " + DESCRIPCION_CONDICION
			+ " TEXT NULL, " + CON_FOTO + " INT NULL, " + DISCAPACIDAD
			+ " INT NULL, " + SABERES + " INT NULL, " + FLAG
			+ " INT NULL, " + ESTADO + " INTEGER NOT NULL, " + CENTRO_POBLADO + " TEXT NULL, "
			+ PLACA + " TEXT NULL, " + KILOMETRAJE + " INTEGER NULL, "
			+ MONTO + " TEXT NULL, " + GRIFO + " TEXT NULL, "
			+ UBIGEO + " TEXT NULL, "
			+ CODIGO_ASISTENCIA_TECNICA + " INTEGER NULL, " + CODIGO_REGISTRO + " INTEGER NULL, "
			+ CARGO + " TEXT NULL, " + NOMBRE_DEPARTAMENTO + " TEXT NULL, "
			+ NOMBRE_PROVINCIA + " TEXT NULL, " + NOMBRE_DISTRITO + " TEXT NULL, "
			+ ENTIDAD + " TEXT NULL, " + DESCRIPCION_ASISTENCIA_TECNICA + " TEXT NULL, "
			+ TOTAL_ESPACIO + " TEXT NULL, " + FREE_ESPACIO + " TEXT NULL, "
			+ FOTO4 + " BLOB, " + CANTIDAD_USUARIOS + " INTEGER NULL, "
			+ ALTERNATIVA_SALUD_UNO + " INTEGER NULL, "
			+ ALTERNATIVA_SALUD_DOS + " INTEGER NULL, "
			+ ALTERNATIVA_SALUD_TRES + " INTEGER NULL, "
			+ ALTERNATIVA_SALUD_CUATRO + " INTEGER NULL, "
			+ ALTERNATIVA_SALUD_CINCO + " INTEGER NULL, "
			+ ALTERNATIVA_SALUD_SEIS + " INTEGER NULL, "
			+ ALTERNATIVA_SALUD_SIETE + " INTEGER NULL, "
			+ ALTERNATIVA_SALUD_OCHO + " INTEGER NULL, "
			+ ALTERNATIVA_SALUD_NUEVE + " INTEGER NULL, "
			+ ALTERNATIVA_SALUD_DIEZ + " INTEGER NULL, "
			+ ALTERNATIVA_SALUD_ONCE + " INTEGER NULL, "
			+ RECORRIDO + " INTEGER NULL "
			+ " );";

	// sentencia creacion de la tabla asistenciaTecnica
	private static final String CREATE_TABLE_ASISTENCIA_TECNICA = "create table "
			+ TABLA_ASISTENCIA_TECNICA
			+ "("
			+ ASISTENCIA_TECNICA_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ CODIGO_ASISTENCIA_TECNICA
			+ " INTEGER NOT NULL, "
			+ DESCRIPCION_ASISTENCIA_TECNICA
			+ " TEXT NOT NULL " + ");";

	// sentencia creacion de la tabla ubigeo
	private static final String CREATE_TABLE_UBIGEO = "create table "
			+ TABLA_UBIGEO
			+ "("
			+ UBIGEO_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ CODIGO_UBIGEO
			+ " TEXT NOT NULL, "
			+ NOMBRE_DEPARTAMENTO
			+ " TEXT NOT NULL, "
			+ NOMBRE_PROVINCIA
			+ " TEXT NOT NULL, "
			+ NOMBRE_DISTRITO
			+ " TEXT NOT NULL "
			+ ");";

	// sentencia creacion de la tabla campania
	private static final String CREATE_TABLE_CAMPANIA_SALUD = "create table "
			+ TABLA_CAMPANIA
			+ "("
			+ CAMPANIA_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ CODIGO_CAMPANIA
			+ " INTEGER NOT NULL, "
			+ NOMBRE_CAMPANIA
			+ " TEXT NOT NULL, "
			+ ORDEN_CAMPANIA
			+ " INTEGER NOT NULL "
			+ ");";

	// sentencia creacion de la tabla modalidadPago
	private static final String CREATE_TABLE_MODALIDAD_PAGO = "create table "
			+ TABLA_MODALIDAD_PAGO
			+ "("
			+ MODALIDAD_PAGO_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ MODALIDAD_PAGO_CODIGO
			+ " INTEGER NOT NULL, "
			+ MODALIDAD_PAGO_NOMBRE
			+ " TEXT NOT NULL, "
			+ MODALIDAD_PAGO_TIPO_PAGO
			+ " INTEGER NOT NULL "
			+ ");";

	// sentencia creacion de la tabla puntoPago
	private static final String CREATE_TABLE_PUNTO_PAGO = "create table "
			+ TABLA_PUNTO_PAGO
			+ "("
			+ PUNTO_PAGO_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ PUNTO_PAGO_CODIGO
			+ " TEXT NOT NULL, "
			+ PUNTO_PAGO_UBIGEO
			+ " TEXT NOT NULL, "
			+ PUNTO_PAGO_AGENCIA
			+ " TEXT NOT NULL, "
			+ PUNTO_PAGO_CRONOGRAMA
			+ " INTEGER NOT NULL "
			+ ");";

	// sentencia creacion de la tabla cronogramaPuntoPago
	private static final String CREATE_TABLE_CRONOGRAMA_PUNTO_PAGO = "create table "
			+ TABLA_CRONOGRAMA_PUNTO_PAGO
			+ "("
			+ CRONOGRAMA_PUNTO_PAGO_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ CRONOGRAMA_PUNTO_PAGO_CODIGO
			+ " INTEGER NOT NULL, "
			+ CRONOGRAMA_PUNTO_PAGO_FECHA_INICIO
			+ " TEXT NOT NULL, "
			+ CRONOGRAMA_PUNTO_PAGO_FECHA_FIN
			+ " TEXT NOT NULL "
			+ ");";

	// sentencia creacion de la tabla localPago
	private static final String CREATE_TABLE_LOCAL_PAGO = "create table "
			+ TABLA_LOCAL_PAGO + "(" + LOCAL_PAGO_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + LOCAL_PAGO_CODIGO
			+ " INTEGER NOT NULL, " + LOCAL_PAGO_DESCRIPCION
			+ " TEXT NOT NULL, " + LOCAL_PAGO_ORDEN + " INTEGER NOT NULL "
			+ ");";

	/**
	 * Passing a null factory gives the default Cursor type. The file isn't opened or created here;
	 * that waits for the first getReadableDatabase or getWritableDatabase call.
	 */
	public MyDbHelper(Context context) {
		// Name and version are fixed, so every instance in a process opens the same file at the
		// same schema number.
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * SQLiteOpenHelper calls this only when the file has no schema yet and runs it inside a
	 * transaction. If any execSQL throws, all the tables roll back together.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// creacion de tabla version
		db.execSQL(CREATE_TABLE_VERSION);
		// Must run after CREATE_TABLE_VERSION. It leaves exactly one row, with '0.0' as the app
		// version and 0 in every other column.
		db.execSQL(INSERT_TABLE_VERSION);

		// creacion de las tablas
		db.execSQL(CREATE_TABLE_USUARIOS);
		// None of these tables declares a foreign key, so the order of the create calls below has
		// no effect on the result.
		db.execSQL(CREATE_TABLE_TIPO_CONDICION);
		// visita is the widest table and reuses column names from the usuarios, tipoCondicion,
		// version, ubigeo and asistenciaTecnica constants.
		db.execSQL(CREATE_TABLE_VISITA);
		db.execSQL(CREATE_TABLE_ASISTENCIA_TECNICA);
		db.execSQL(CREATE_TABLE_UBIGEO);
		db.execSQL(CREATE_TABLE_CAMPANIA_SALUD);
		// cronogramaPuntoPago is created before puntoPago, though nothing in the schema requires
		// that order.
		db.execSQL(CREATE_TABLE_CRONOGRAMA_PUNTO_PAGO);
		db.execSQL(CREATE_TABLE_MODALIDAD_PAGO);
		db.execSQL(CREATE_TABLE_PUNTO_PAGO);
		db.execSQL(CREATE_TABLE_LOCAL_PAGO);
	}

	/**
	 * Runs no statements. When DB_VERSION exceeds the stored number, the helper only records the
	 * new number afterwards, and tables and columns stay as the older onCreate built them.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}


}
