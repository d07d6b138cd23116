{
 "list": [
  {
   "japanese": "もしもし",
   "chinese": "喂",
   "url": "http://www.service.example/oral/12_1.mp3"
  },
  {
   "japanese": "少々お待ちください",
   "chinese": "请稍等",
   "url": "http://www.service.example/oral/12_2.mp3"
  },
  {
   "japanese": "また電話します",
   "chinese": "我再打电话",
   "url": "http://www.service.example/oral/12_3.mp3"
  }
 ]
}