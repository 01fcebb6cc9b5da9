package device

// Verrou de la file des SMS de paiement ("file" dans fchat_sms_paiements)
object SmsQueue
